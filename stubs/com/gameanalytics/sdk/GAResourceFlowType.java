// A stand-in for the GameAnalytics SDK (com.gameanalytics.sdk), which no registry serves.
package com.gameanalytics.sdk;

public enum GAResourceFlowType {
    Source, Sink
}
