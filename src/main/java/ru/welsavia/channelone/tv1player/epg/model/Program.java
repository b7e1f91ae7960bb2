/*
 * Gson-filled programme of the guide with null-tolerant accessors. String getters turn null into
 * an empty string, list getters stay nullable, and start and stop are parsed to epoch ms on every
 * call. isOnAir decides whether the programme covers a moment. toClientProgram copies the
 * programme into the form the host receives, falling back from unrounded to rounded times.
 */
package ru.welsavia.channelone.tv1player.epg.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry;
import ru.welsavia.channelone.tv1player.util.TimeUtils;

/** One programme of the EPG API answer ({"programs": [...]}); times are ISO 8601 in UTC. */
public class Program {
    @SerializedName("id")
    private int id;
    @SerializedName("titles")
    private List<ProgramTitle> titles;
    @SerializedName("descriptions")
    private List<Description> descriptions;
    @SerializedName("ratings")
    private List<ProgramRating> ratings;
    @SerializedName("start_dt_iso8601")
    private String start;
    @SerializedName("stop_dt_iso8601")
    private String stop;
    @SerializedName("start_dt_iso8601_unrounded")
    private String startUnrounded;
    @SerializedName("stop_dt_iso8601_unrounded")
    private String stopUnrounded;
    @SerializedName("project_id")
    private String projectId;
    @SerializedName("season_id")
    private String seasonId;
    @SerializedName("program_id")
    private String programId;
    @SerializedName("program_id_contractor")
    private String programIdContractor;
    @SerializedName("season_id_contractor")
    private String seasonIdContractor;
    @SerializedName("categories")
    private List<ProgramCategory> categories;
    @SerializedName("episodes")
    private List<ProgramEpisode> episodes;
    @SerializedName("ads_allowed")
    private Boolean adsAllowed;
    @SerializedName("tvis_url")
    private String tvisUrl;
    @SerializedName("ad_positions")
    private List<AdPositionEntry> adPositions;

    public int getId() {
        return id;
    }

    /** The first title given, or an empty one. */
    public String getTitle() {
        // A null list, an empty list and a null first title all give ""; titles after the first
        // are never consulted.
        return titles == null || titles.isEmpty() || titles.get(0).getTitle() == null ? "" : titles.get(0).getTitle();
    }

    public long getStartMs() {
        return parse(start);
    }

    public long getStopMs() {
        return parse(stop);
    }

    /** Whether the moment lies in [start, stop). */
    public boolean isOnAir(long timeMs) {
        // The interval is half-open, so a programme ending at 12:00 and the next starting at 12:00
        // are never both on air. A missing or unparsable stop reads as 0, so such a programme is
        // never on air for any positive time.
        return timeMs >= getStartMs() && timeMs < getStopMs();
    }

    public String getProjectId() {
        return projectId == null ? "" : projectId;
    }

    public String getSeasonId() {
        return seasonId == null ? "" : seasonId;
    }

    public String getProgramId() {
        return programId == null ? "" : programId;
    }

    @Nullable
    public String getProgramIdContractor() {
        return programIdContractor;
    }

    @Nullable
    public String getSeasonIdContractor() {
        return seasonIdContractor;
    }

    @Nullable
    public List<ProgramCategory> getCategories() {
        return categories;
    }

    @Nullable
    public List<ProgramEpisode> getEpisodes() {
        return episodes;
    }

    /** Programmes allow ads unless the EPG says otherwise. */
    public boolean isAdsAllowed() {
        // A missing ads_allowed flag counts as allowed; only an explicit false forbids ads.
        return adsAllowed == null || adsAllowed;
    }

    @Nullable
    public String getTvisUrl() {
        return tvisUrl;
    }

    @Nullable
    public List<AdPositionEntry> getAdPositions() {
        return adPositions;
    }

    /** The programme as the host application's EPG listener receives it. */
    public ClientProgram toClientProgram() {
        // The lists passed here are never null. Each unrounded time falls back to its rounded
        // counterpart and then to "", so with no stop_dt_iso8601_unrounded but a stop given, the
        // stop string is passed twice.
        return new ClientProgram(id, orEmpty(titles), orEmpty(descriptions), orEmpty(ratings),
                start == null ? "" : start, stop == null ? "" : stop,
                startUnrounded == null ? (start == null ? "" : start) : startUnrounded,
                stopUnrounded == null ? (stop == null ? "" : stop) : stopUnrounded);
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // Returns the same list when present and a fresh empty ArrayList otherwise.
        return list == null ? new ArrayList<>() : list;
    }

    private static long parse(String date) {
        // Gives 0 for a missing or unparsable date, so callers compare against the epoch start
        // instead of handling null.
        if (date == null) return 0L;
        java.util.Date parsed = TimeUtils.INSTANCE.stringToDate(date, TimeUtils.UTC_DATE_TIME_WITHOUT_MS_PATTERN, true);
        return parsed == null ? 0L : parsed.getTime();
    }
}
