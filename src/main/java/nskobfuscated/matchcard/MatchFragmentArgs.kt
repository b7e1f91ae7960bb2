package nskobfuscated.matchcard

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of MatchFragment: the match, and the highlight to play first (null: none). */
class MatchFragmentArgs(val matchId: String, val highlightId: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MatchFragmentArgs(requireNotNull(bundle.getString("matchId")), bundle.getString("highlightId"))
    }
}
