/*
 * Allows a campaign to run only when its execution count equals one configured target exactly, so
 * it is satisfied at a single count and not before or after.
 */
package com.brasatec.android.sdk.triggers;

import com.brasatec.android.sdk.EventTriggeredCampaignMetricStore;

import analytics.sdk.internal.campaign.triggers.TriggerCondition;

/**
 * <code>TriggerCondition</code> implementation that checks if number of
 * requested campaign executions has been reached.
 */
public class ExecutionCountTriggerCondition extends TriggerCondition {

    public final long executionCount;

    public ExecutionCountTriggerCondition(
            long executionCount,
            EventTriggeredCampaignMetricStore metricStore,
            long campaignId) {

        super(campaignId, metricStore);
        this.executionCount = executionCount;
    }

    @Override
    public boolean canExecute() {
        // Uses exact equality, so with executionCount 3 the condition holds when getExecutionCount
        // returns 3 but fails at 2 and at 4.
        return executionCount == getExecutionCount();
    }
}
