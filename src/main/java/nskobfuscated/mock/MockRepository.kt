package nskobfuscated.mock

/** Canned data for trying screens without the backend; the repositories that take it read none. */
class MockRepository
