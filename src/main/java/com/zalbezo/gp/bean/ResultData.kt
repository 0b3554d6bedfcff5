package com.zalbezo.gp.bean

import com.squareup.moshi.Json

/**
 * The platform server's answer to login, order, verification, free purchase and account calls:
 * Status "1" on success, otherwise Code and Msg say why; data holds the values of the answer.
 */
data class ResultData(
    @Json(name = "Status") val status: String? = "",
    @Json(name = "Code") val code: String? = "",
    @Json(name = "Msg") val msg: String? = "",
    @Json(name = "data") val data: Map<String, String>? = null
)
