// Stand-in: Firebase transport internal, declared only so library code compiles.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class JobInfoSchedulerService {
    /**
     * Does nothing, unlike JobService's jobFinished, which tells the system the job ended.
     */
    public void jobFinished(android.app.job.JobParameters a0, boolean a1) { }
}
