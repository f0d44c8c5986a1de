package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's JobParameters (push service not rebuilt): the job being
 * run; the app reads nothing from it.
 */
public class JobParameters {
}
