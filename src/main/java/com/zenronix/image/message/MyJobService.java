/*
 * Scheduled job that only writes a debug log when it starts. Both callbacks return false, which
 * marks the job finished at once and asks for no reschedule.
 */
package com.zenronix.image.message;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    @Override public boolean onStartJob(JobParameters job)
    {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false ;
    }

    @Override public boolean onStopJob(JobParameters job)
    {
        return false ;
    }
}
