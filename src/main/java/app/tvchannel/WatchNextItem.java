/*
 * Immutable holder of nine nullable fields describing one subject, optionally a season and
 * episode, and position, duration and update time. equals and hashCode both use all nine fields in
 * declaration order. Null-safe comparison and null-as-0 hashing keep the two consistent.
 */
package app.tvchannel;

import kotlin.jvm.internal.Intrinsics;

public final class WatchNextItem {

    public final String subjectId;
    public final String title;
    /**
     * A plain String, unlike Subject, which holds a Cover object, so it is compared as text.
     */
    public final String cover;
    public final Integer subjectType;
    /**
     * Boxed, so an item with no season or episode holds null rather than 0, and areEqual compares
     * values rather than box identity.
     */
    public final Integer season;
    public final Integer episode;
    /**
     * The Sec suffix is not checked or converted anywhere here; the values are stored as given.
     */
    public final Long positionSec;
    public final Long durationSec;
    public final Long updatedAt;

    public WatchNextItem(
            String subjectId,
            String title,
            String cover,
            Integer subjectType,
            Integer season,
            Integer episode,
            Long positionSec,
            Long durationSec,
            Long updatedAt) {
        this.subjectId = subjectId;
        this.title = title;
        this.cover = cover;
        this.subjectType = subjectType;
        this.season = season;
        this.episode = episode;
        this.positionSec = positionSec;
        this.durationSec = durationSec;
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WatchNextItem)) {
            return false;
        }
        WatchNextItem that = (WatchNextItem) other;
        if (!Intrinsics.areEqual(this.subjectId, that.subjectId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, that.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subjectType, that.subjectType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.season, that.season)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.episode, that.episode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.positionSec, that.positionSec)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.durationSec, that.durationSec)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updatedAt, that.updatedAt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The same 31-multiplier fold as Subject, with null counted as 0. With only episode 3 set,
        // 3 is multiplied by 31 three more times for the last three fields, giving 89,373.
        int result = subjectId != null ? subjectId.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + (subjectType != null ? subjectType.hashCode() : 0);
        result = 31 * result + (season != null ? season.hashCode() : 0);
        result = 31 * result + (episode != null ? episode.hashCode() : 0);
        result = 31 * result + (positionSec != null ? positionSec.hashCode() : 0);
        result = 31 * result + (durationSec != null ? durationSec.hashCode() : 0);
        result = 31 * result + (updatedAt != null ? updatedAt.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Null fields print as "null", and cover prints as raw text.
        return "WatchNextItem("
                + "subjectId=" + subjectId
                + ", title=" + title
                + ", cover=" + cover
                + ", subjectType=" + subjectType
                + ", season=" + season
                + ", episode=" + episode
                + ", positionSec=" + positionSec
                + ", durationSec=" + durationSec
                + ", updatedAt=" + updatedAt
                + ")";
    }
}
