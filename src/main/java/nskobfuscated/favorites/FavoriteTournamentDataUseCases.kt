/*
 * Reads, stores and clears the favourite tournament data. Reading and storing go through the
 * tournament repository, but clearing writes null straight into the preferences storage.
 */
package nskobfuscated.favorites

import com.zentafen.club.data.model.FavoriteTournamentData
import com.zentafen.club.domain.repository.TournamentRepository
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The favourite change a signed-out person asked for, kept on the device until sign-in. */
class GetFavoriteTournamentDataUseCase(private val tournamentRepository: TournamentRepository) {
    /**
     * Wraps whatever the repository returns in success, null included, so a missing favourite
     * still comes back as a success with null data; an exception from the repository propagates.
     */
    suspend fun execute(params: NoParams): Resource<FavoriteTournamentData?> =
        Resource.success(tournamentRepository.getFavoriteTournament())
}

class StoreFavoriteTournamentDataUseCase(private val tournamentRepository: TournamentRepository) {
    suspend fun execute(params: Params) = tournamentRepository.saveFavoriteTournament(params.data)

    data class Params(val data: FavoriteTournamentData)
}

class RemoveFavoriteTournamentDataUseCase(private val preferencesStorage: nskobfuscated.storage.PreferencesStorage) {
    suspend fun execute(params: NoParams) = preferencesStorage.setFavoriteTournament(null)
}
