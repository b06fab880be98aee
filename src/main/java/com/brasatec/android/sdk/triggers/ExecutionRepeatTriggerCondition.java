/*
 * Allows a campaign to run on every interval-th execution, capped at maxRepeats firings unless
 * maxRepeats is zero or negative. It reads the execution count through the superclass's
 * getExecutionCount.
 */
package com.brasatec.android.sdk.triggers;

import com.brasatec.android.sdk.EventTriggeredCampaignMetricStore;

import analytics.sdk.internal.campaign.triggers.TriggerCondition;

/**
 * <code>TriggerCondition</code> implementation that checks if the
 * campaign should be repeated and how many times after analyzing its
 * execution count metric.
 */
public class ExecutionRepeatTriggerCondition extends TriggerCondition {

    public final long interval;
    public long maxRepeats;

    public ExecutionRepeatTriggerCondition(
            long interval,
            long maxRepeats,
            EventTriggeredCampaignMetricStore metricStore,
            long campaignId) {

        super(campaignId, metricStore);
        this.interval = interval;
        this.maxRepeats = maxRepeats;
    }

    @Override
    public boolean canExecute() {
        long numberOfExecutions = getExecutionCount();
        // interval must be nonzero, since % by zero throws ArithmeticException. Worked case with
        // interval 3 and maxRepeats 2: counts 3 and 6 pass, 9 fails because 2 * 3 = 6 < 9, and 4
        // fails the modulo test. A count of 0 also passes, since 0 % interval is 0.
        if (numberOfExecutions % interval == 0
                && (maxRepeats <= 0 
                    || maxRepeats * interval >= numberOfExecutions)) {
            return true;
        } else {
            return false;
        }
    }
}
