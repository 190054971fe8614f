/*
 * Immutable holder of one subject's seven display fields, any of which may be null. equals
 * compares every field with null-safe equality, and hashCode folds the same fields in the same
 * order. As a result, equal subjects always share a hash.
 */
package app.tvchannel;

import kotlin.jvm.internal.Intrinsics;

public final class Subject {

    public final String title;
    /**
     * Compared through Cover.equals, so two subjects with distinct Cover objects of the same url
     * still match.
     */
    public final Cover cover;
    public final String subjectId;
    public final String description;
    /**
     * Boxed, so a missing type is null rather than 0, and areEqual compares values rather than box
     * identity.
     */
    public final Integer subjectType;
    public final String releaseDate;
    public final String genre;

    public Subject(
            String title,
            Cover cover,
            String subjectId,
            String description,
            Integer subjectType,
            String releaseDate,
            String genre) {
        this.title = title;
        this.cover = cover;
        this.subjectId = subjectId;
        this.description = description;
        this.subjectType = subjectType;
        this.releaseDate = releaseDate;
        this.genre = genre;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Subject)) {
            return false;
        }

        Subject that = (Subject) other;
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.cover, that.cover)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.subjectId, that.subjectId)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.subjectType, that.subjectType)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.releaseDate, that.releaseDate)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.genre, that.genre)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // as 0 and int overflow wrapping. With only genre "a" set the result is 97. With only
        // title "a" set it is 97 times 31 to the sixth power, reduced to int range.
        int result = (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.cover != null ? this.cover.hashCode() : 0);
        result = 31 * result + (this.subjectId != null ? this.subjectId.hashCode() : 0);
        result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 31 * result + (this.subjectType != null ? this.subjectType.hashCode() : 0);
        result = 31 * result + (this.releaseDate != null ? this.releaseDate.hashCode() : 0);
        result = 31 * result + (this.genre != null ? this.genre.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Null fields print as "null", and the cover prints through Cover.toString, for example
        // "cover=Cover(url=...)".
        return new StringBuilder()
                .append("Subject(")
                .append("title=").append(this.title)
                .append(", cover=").append(this.cover)
                .append(", subjectId=").append(this.subjectId)
                .append(", description=").append(this.description)
                .append(", subjectType=").append(this.subjectType)
                .append(", releaseDate=").append(this.releaseDate)
                .append(", genre=").append(this.genre)
                .append(")")
                .toString();
    }
}
