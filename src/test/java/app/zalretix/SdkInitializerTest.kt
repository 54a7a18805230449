/*
 * Checks what SdkInitializer does depending on consent. With consent given, it schedules a single
 * job of task type INITIALISE_TASKS and stores the application in the shared settings. With
 * consent unset, it schedules nothing.
 */
package app.zalretix

import android.app.job.JobScheduler
import android.content.Context
import app.util2.SdkContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkInitializerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val jobs = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    /**
     * Consent lives in shared settings that outlast each test, so it is reset to null afterwards.
     * withoutConsentNothingStarts depends on that unset state.
     */
    @After
    fun forgetConsent() {
        SdkContainer.settings.consent.given = null
    }

    @Test
    fun consentStartsTheSdkTasks() {
        SdkContainer.settings.consent.given = true
        SdkInitializer(3, context).invoke()
        val job = jobs.allPendingJobs.single()
        assertEquals("INITIALISE_TASKS", job.extras.getString("SDK_TASK_TYPE"))
        assertEquals(context, SdkContainer.settings.application)
    }

    @Test
    fun withoutConsentNothingStarts() {
        SdkInitializer(3, context).invoke()
        assertTrue(jobs.allPendingJobs.isEmpty())
    }
}
