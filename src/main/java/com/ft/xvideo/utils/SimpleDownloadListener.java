/*
 * Nothing is stored or shared, and each method returns at once. A subclass that overrides none of
 * them ignores every event of the okdownload task it is attached to. One that overrides only
 * taskEnd learns just how each task finished.
 */
package com.ft.xvideo.utils;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * DownloadListener with empty callbacks, so a subclass overrides only those it needs.
 */
public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    /**
     * cause tells why the saved breakpoint could not be resumed, so the download restarts from
     * byte zero.
     */
    @Override
    public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
    }

    @Override
    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
    }

    /**
     * blockIndex identifies which block's connection this is when a task is split into several
     * blocks.
     */
    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
    }

    /**
     * increaseBytes is the amount added in this step for the block. A subclass that shows progress
     * must add these steps up itself.
     */
    @Override
    public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
    }

    @Override
    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
    }

    /**
     * cause tells how the task ended, and realCause holds the exception behind it, if there is
     * one.
     */
    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
    }
}
