// Stand-in for the Fast Android Networking library: request priority (not used for scheduling here).
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
