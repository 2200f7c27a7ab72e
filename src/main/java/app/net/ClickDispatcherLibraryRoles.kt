// ClickDispatcherLibraryRoles: the roles that R8 merged into ClickDispatcher and that only reach private or internal
// library members, which nothing in the app creates. Moved here verbatim from that file, in their order;
// left out of the build (excluded-sources.txt): they can't compile against the served libraries.
private class ClickDispatcherLibraryRoles {
import textfield.ClearTextIconDelegate
import textfield.DropdownIconDelegate
import textfield.PasswordToggleIconDelegate
import tooltip.TooltipPopup

                val button = target as TrackedButtonBase
                // The class-wide check guards the whole branch. The per-button check guards only
                // event logging, so the listeners still run when logging is skipped, and a logging
                // failure is reported against the button without stopping them.
                if (!TrackerUtil.isCrashing(TrackedButtonBase::class.java)) {

                                val logger = EventLogger(context, null)
                                val eventName = button.tapEventName
                                if (UserSettings.isAutoLogEnabled()) {
                                    logger.logEvent(eventName, null)

                        // The internal listener takes precedence; the external one runs only when
                        // no internal listener is set.
                        val internalListener = button.internalClickListener
                        if (internalListener != null) {
                            internalListener.onClick(v)

                val t = target as ClearTextIconDelegate
                // Does nothing when no edit text is attached; the icon state is refreshed only
                // after clearing.
                t.editText?.let {
                    it.text?.clear()
                    t.refreshIconState()

                val u = target as PasswordToggleIconDelegate
                u.editText?.let { editText ->
                    val st = editText.selectionEnd
                    // A masked field is shown as plain text (null method); any other method is
                    // replaced by password masking.
                    if ((u.editText != null) &&
                        (u.editText?.transformationMethod is PasswordTransformationMethod)
                    ) {
                        u.editText!!.transformationMethod = null
                    } else {
                        u.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()

                    i.listener!!.onDialogClosed()
                }
            }


                        UiUtils.onOfferClosed(fragment.act, fragment.app)
                    }
                }
            }


                }
            }
        }
    }
}

}
