package com.zentafen.club.data.model

/** What a search found: an article (a text or a video), a result, a programme of a channel, a broadcast. */
sealed class SearchResultCompilation {
    class Article(val value: NewsListItem) : SearchResultCompilation()

    class Result(val value: Data) : SearchResultCompilation() {
        /** A result leads to a team's or a sportsman's page, or to a tournament's leaders. */
        sealed class Data {
            class Team(val teamId: Int) : Data()
            class Individual(val individualId: Int) : Data()
            class Leadership(val leadership: Leader) : Data()
        }

        class Leader(val id: String?, val role: String?)
    }

    class ScheduleEvent(val value: ScheduleEventItem) : SearchResultCompilation()

    class Ppv(val value: ListPpv) : SearchResultCompilation()
}
