/*
 * Continuation for SettingsRepository.update. On resumption it stores the result, sets the sign
 * bit of label as the Kotlin continuation convention requires, and calls update again with null
 * arguments and this object.
 */
package sessions.config;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContinuation extends ContinuationImpl {
    public Object result;
    public final SettingsRepository repository;
    public int label;

    public UpdateContinuation(SettingsRepository settingsRepository, Continuation continuation) {
        super(continuation);
        this.repository = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.update(null, null, this);
    }
}
