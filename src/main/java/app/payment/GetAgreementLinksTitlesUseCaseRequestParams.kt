/*
 * Holds the list of link strings passed as one request parameter.
 */
package app.payment

data class GetAgreementLinksTitlesUseCaseRequestParams(val links: List<String>)
