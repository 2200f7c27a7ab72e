/*
 * Wraps a one-argument Kotlin function behind a kind switch so it can serve as a Function1
 * adapter; kind 0 turns an account-or-null into a presence flag for the wrapped callback.
 */
package app.auth;

import kotlin.Unit;



import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class CallbackFunction extends Lambda implements Function1 {

  public final int kind;
  public final Function1 callback;

  public CallbackFunction(int i, Function1 accountCallback) {
    super(1);
    this.kind = i;
    this.callback = accountCallback;
  }

  // Kind 0 reports whether an account is present; any other kind returns the callback's result as text.
  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        Unit unit = Unit.INSTANCE;
        this.callback.invoke(obj != null);
        return unit;
      default:
        Object userInput = obj;
        // Non-zero kinds reject a null argument with an exception before the wrapped function is
        // called.
        Intrinsics.checkNotNull(userInput);
        return this.callback.invoke(userInput).toString();
    }
  }
}
