/*
 * An IllegalStateException whose message includes the field name it was given.
 */
package app.payment

class RequiredFieldException(field: String) : IllegalStateException("Required field is null on response exception $field")
