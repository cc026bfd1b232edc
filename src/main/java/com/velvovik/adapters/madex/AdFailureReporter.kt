package com.velvovik.adapters.madex

import com.velvovik.mediation.MediationAgent
import dortanex.tech.unfiled.AdException

/**
 * Hands the SDK's load and show failures to the host with the SDK's description and code; a
 * failure without an AdException is reported with code 0.
 */
internal object AdFailureReporter {
    fun reportLoadFailure(agent: MediationAgent, error: AdException?) {
        // A null error reaches the host as a null description with code 0.
        agent.onAdFailedToLoad(error?.description, error?.code ?: 0)
    }

    fun reportShowFailure(agent: MediationAgent, error: AdException?) {
        agent.onAdFailedToShow(error?.description, error?.code ?: 0)
    }
}
