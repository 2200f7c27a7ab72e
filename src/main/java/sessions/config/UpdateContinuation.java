package sessions.config;

import K8.g_2;

import M8.c_2;

public final class UpdateContinuation extends c_2 {
    public Object result;
    public final SettingsRepository repository;
    public int label;

    public UpdateContinuation(SettingsRepository settingsRepository, g_2 continuation) {
        super(continuation);
        this.repository = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On re-entry both arguments are null. This object is passed as the continuation, with
        // label's top bit set.
        return this.repository.update(null, null, this);
    }
}
