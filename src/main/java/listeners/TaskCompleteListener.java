/*
 * Only kind 1 with a payment helper present answers the page, under isReadyToPay: on success a
 * JSON object whose result flag is the task's Boolean; on failure the helper's DEVELOPER_ERROR
 * payload built from the task's status message.
 */
package listeners;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MabWebViewFragment;

/**
 * Hands a finished Google Pay task back to the page of its fragment: kind 1 is the isReadyToPay
 * answer.
 */
public final class TaskCompleteListener implements n4.u_2.Listener {

    public final MabWebViewFragment fragment;
    public final int kind;

    public TaskCompleteListener(MabWebViewFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onComplete(n4.u_2 task) {
        if (kind == 1 && fragment.gPayHelper != null) {
            if (task.isSuccessful()) {
                // Boolean.TRUE.equals makes a null result read as false, so the page gets
                // {"result":false} instead of {"result":null}.
                fragment.gPayHelper.proxyResponse("isReadyToPay", "{\"result\":" + Boolean.TRUE.equals(task.result) + "}");
            } else {
                fragment.gPayHelper.proxyResponse("isReadyToPay",
                        fragment.gPayHelper.getPaymentsError("DEVELOPER_ERROR", task.status.getStatusMessage()));
            }
        }
    }
}
