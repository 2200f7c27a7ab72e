/*
 * Produces an editable copy of a preferences set, runs a suspending block on it and returns the
 * copy, not the block's result. create binds the input preferences to a fresh instance and invoke
 * starts it. invokeSuspend is a two-state machine keyed by label that resumes after the block
 * suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.prefs.flow

import java.util.Collections
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences as PreferencesHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Copies the given preferences into a new, unfrozen [MutablePreferences],
 * runs [block] on the copy and returns it.
 */
class PreferencesSnapshotContinuation(
    @JvmField val block: Function2<MutablePreferences, Continuation<Any?>, Any?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<PreferencesHolder, Continuation<Any?>, Any?> {
    /**
     * This is 0 before the first run and 1 once the block has started. Any other value makes
     * invokeSuspend throw.
     */
    @JvmField
    var label: Int = 0

    /**
     * Holds the input preferences until the first run and then the copy, so a resumption can
     * return the copy.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Each invocation gets its own instance, so label and holder are never shared between calls.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = PreferencesSnapshotContinuation(block, completion as Continuation<Any?>)
        continuation.holder = value
        return continuation as Continuation<Unit>
    }

    override fun invoke(p1: PreferencesHolder, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as PreferencesSnapshotContinuation).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val preferences: MutablePreferences
        when (label) {
            0 -> {
                result.getOrThrow()
                // The entries are copied into a new map, so the block's edits do not reach the
                // input preferences. Passing false keeps the copy unfrozen so the block can edit
                // it.
                val immutable = Collections.unmodifiableMap((holder as MutablePreferences).preferencesMap)
                preferences = MutablePreferences(
                    immutable.toMutableMap(),
                    false,
                )
                holder = preferences
                // label is set to 1 before the call so that, if the block suspends, the resume
                // enters the second branch. The block's own return value is discarded in both
                // cases.
                label = 1
                if (block(preferences, this) === suspended) {
                    return suspended
                }
            }

            1 -> {
                preferences = holder as MutablePreferences
                // A failure delivered on resume is rethrown here instead of returning the copy.
                result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return preferences
    }
}
