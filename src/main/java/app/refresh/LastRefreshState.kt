/*
 * Records the last remote-data refresh as a change token, its RemoteDataInfo and a timestamp,
 * readable from and writable back to JSON under the keys changeToken, remoteDataInfo and
 * timeMilliseconds.
 */
package app.refresh

import com.urbanairship.json.JsonException
import com.urbanairship.json.JsonSerializable
import com.urbanairship.json.JsonValue
import com.urbanairship.remotedata.RemoteDataInfo

data class LastRefreshState(val changeToken: String,
							val remoteDataInfo: RemoteDataInfo,
							val timeMillis: Long): JsonSerializable {

	/**
	 * Throws JsonException only when changeToken is absent; a present but non-string value is read
	 * through optString rather than rejected.
	 */
	@Throws(JsonException::class)
	constructor(rawState: JsonValue) : this(
		changeToken = (rawState.optMap().get("changeToken")
			?: throw JsonException("Missing required field: 'changeToken'")).optString(),
		remoteDataInfo = RemoteDataInfo(rawState.optMap().opt("remoteDataInfo")),
		// a missing timestamp falls back to 0
		timeMillis = rawState.optMap().get("timeMilliseconds")?.getLong(0L) ?: 0L
		)

	/**
	 * Writes the same three keys the JSON constructor reads, so a serialized state can be parsed
	 * back.
	 */
	override fun toJsonValue(): JsonValue {
		return run {
				mapOf(
					"changeToken" to changeToken,
					"remoteDataInfo" to remoteDataInfo,
					"timeMilliseconds" to timeMillis
				)
			}
	.let { JsonValue.wrap(it) }
	}
}
