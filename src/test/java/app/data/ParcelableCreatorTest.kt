/*
 * Writes a five-star RatingCompat of 3.5 into a Parcel and checks that ParcelableCreator(21) reads
 * it back with the same style and value.
 */
package app.data

import android.os.Parcel
import android.support.v4.media.RatingCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelableCreatorTest {

    @Test
    fun ratingComesBackFromItsParcel() {
        val parcel = Parcel.obtain()
        RatingCompat.newStarRating(RatingCompat.RATING_5_STARS, 3.5f).writeToParcel(parcel, 0)
        // The position must go back to the start before reading, or createFromParcel would begin
        // after the written data.
        parcel.setDataPosition(0)
        val rating = ParcelableCreator(21).createFromParcel(parcel) as RatingCompat
        assertEquals(3.5f, rating.starRating)
        assertEquals(RatingCompat.RATING_5_STARS, rating.ratingStyle)
        parcel.recycle()
    }
}
