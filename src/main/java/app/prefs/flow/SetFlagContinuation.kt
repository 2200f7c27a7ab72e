/*
 * Runs a suspending block on a preferences set and marks the preferences the block returns as
 * frozen before returning them. create stores the input in holder and invoke starts the run. Label
 * 0 starts the block, and label 1 picks up the block's result from the resume value after a
 * suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.prefs.flow

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences as PreferencesHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Runs [block] on the given preferences and freezes the
 * preferences it returns.
 */
class SetFlagContinuation(
    @JvmField val block: Function2<PreferencesHolder, Continuation<Any?>, Any?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<PreferencesHolder, Continuation<Any?>, Any?> {
    /**
     * This is 0 before the block runs and 1 after. Any other value makes invokeSuspend throw.
     */
    @JvmField
    var label: Int = 0

    /**
     * Holds the input preferences passed to create; they are read only in the first state.
     */
    @JvmField
    var holder: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = SetFlagContinuation(block, completion as Continuation<Any?>)
        continuation.holder = value
        return continuation as Continuation<Unit>
    }

    override fun invoke(p1: PreferencesHolder, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as SetFlagContinuation).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val value: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                val preferences = holder as PreferencesHolder
                // label becomes 1 before the call, so a suspended block's later result arrives
                // through result in the second branch.
                label = 1
                value = block(preferences, this)
                if (value === suspended) {
                    return suspended
                }
            }

            1 -> {
                value = result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // It is the block's return value that gets frozen, not the input. That value must be a
        // MutablePreferences, or the cast on the next line throws a ClassCastException.
        val preferences = value as PreferencesHolder
        (preferences as MutablePreferences).frozen.set(true)
        return preferences
    }
}
