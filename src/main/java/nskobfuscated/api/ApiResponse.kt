package nskobfuscated.api

/** The phone backend's answer with a value: `{"result": ...}`. */
class ApiResponse<T>(val result: T)

/** The phone backend's answer with a list: `{"items": [...]}`. */
class ApiItems<T>(val items: List<T>)
