package nskobfuscated.exceptions

/** The content may not be shown in the viewer's region. */
class AreaRestrictionException(message: String? = null) : Exception(message)
