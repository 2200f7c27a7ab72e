package rating

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import logging.AppLogger

/**
 * Gets the answer to the in-app review request of UiUtils.requestAppRating: when the review
 * flow may run, it is launched over [activity]; a refused request is only logged.
 */
class RatingCompleteListener(
    @JvmField val kind: Int,
    @JvmField val reviewManager: ReviewManager,
    @JvmField val activity: Activity,
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(activity, task.result)
        } else {
            AppLogger.logger.warn("In-app review request failed: %s", task.exception)
        }
    }
}
