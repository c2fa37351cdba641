package app.handlers.model

/** A payout request as the server lists it; approved is the approval date, null while in progress. */
class TransferRequest(
        val id: Long,
        val email: String,
        val amount: Int,
        val points: Int,
        val created: String,
        val approved: String?)
