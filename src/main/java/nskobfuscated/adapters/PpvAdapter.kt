package nskobfuscated.adapters

import com.zentafen.club.data.model.ListPpv

/** The pay-per-view broadcasts a subscription holds, by title. */
class PpvAdapter : TitleListAdapter<ListPpv>({ it.title.orEmpty() })
