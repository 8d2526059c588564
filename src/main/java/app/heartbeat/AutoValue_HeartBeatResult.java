/*
 * Holds a user-agent string and a list of date strings as an immutable value, built through
 * HeartBeatResult.create. The constructor rejects null for either field, so equals, hashCode and
 * toString can dereference both without checks.
 */
package app.heartbeat;

import java.util.List;

final class AutoValue_HeartBeatResult extends HeartBeatResult {
    private final String userAgent;
    private final List<String> usedDates;

    AutoValue_HeartBeatResult(String userAgent, List<String> usedDates) {
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        if (usedDates == null) {
            throw new NullPointerException("Null usedDates");
        }
        // The list is stored by reference, so later changes the caller makes to it show through
        // getUsedDates, equals and hashCode.
        this.usedDates = usedDates;
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality holds against any HeartBeatResult, not only this class, by comparing the other
        // object's getter values.
        if (o instanceof HeartBeatResult) {
            HeartBeatResult that = (HeartBeatResult) o;
            return (this.userAgent.equals(that.getUserAgent()) && this.usedDates.equals(that.getUsedDates()));
        }
        return false;
    }

    public int hashCode() {
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    public String toString() {
        String dates = String.valueOf(this.usedDates);
        StringBuilder sb = new StringBuilder(this.userAgent.length() + 45 + dates.length());
        sb.append("HeartBeatResult{userAgent=");
        sb.append(this.userAgent);
        sb.append(", usedDates=");
        sb.append(dates);
        sb.append("}");
        return sb.toString();
    }
}
