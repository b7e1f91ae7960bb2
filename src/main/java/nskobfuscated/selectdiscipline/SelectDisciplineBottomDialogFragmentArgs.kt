/*
 * Navigation arguments for the discipline sheet, written to a Bundle and read back under the keys
 * "tours" and "selectedTournamentId".
 */
package nskobfuscated.selectdiscipline

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.data.model.TournamentTourItem

/** The arguments of SelectDisciplineBottomDialogFragment: the disciplines, and the id of the one chosen now. */
class SelectDisciplineBottomDialogFragmentArgs(
    val tours: Array<TournamentTourItem>,
    val selectedTournamentId: String?
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("tours" to tours, "selectedTournamentId" to selectedTournamentId)

    companion object {
        // A missing tours array becomes an empty array rather than failing, and a missing id stays
        // null.
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SelectDisciplineBottomDialogFragmentArgs(
            BundleCompat.getParcelableArray(bundle, "tours", TournamentTourItem::class.java).orEmpty()
                .map { it as TournamentTourItem }.toTypedArray(),
            bundle.getString("selectedTournamentId"),
        )
    }
}
