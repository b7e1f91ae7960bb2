/*
 * Holds a DynatraceUtil together with a fixed HTTP not-found status code, 404.
 */
package app.payment

class DynatraceConfig(val dynatraceUtil: DynatraceUtil) {
    val notFoundCode = 404
}
