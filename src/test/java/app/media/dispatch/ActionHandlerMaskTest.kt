/*
 * Checks that ActionHandler, given a layer's masks, builds one path animation and one opacity
 * animation per mask. Paths go to first and opacities to second, both in mask order. third keeps
 * the masks list itself.
 */
package app.media.dispatch

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatableShapeValue
import com.airbnb.lottie.model.content.Mask
import com.airbnb.lottie.model.content.ShapeData
import com.airbnb.lottie.value.Keyframe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Kind 5: a layer's mask animations, built from the layer's masks. */
@RunWith(RobolectricTestRunner::class)
class ActionHandlerMaskTest {
    /**
     * Builds an additive mask, not inverted, with one empty shape keyframe and one constant
     * opacity keyframe.
     */
    private fun mask(opacity: Int) = Mask(
        Mask.MaskMode.MASK_MODE_ADD,
        AnimatableShapeValue(listOf(Keyframe(ShapeData()))),
        AnimatableIntegerValue(listOf(Keyframe(opacity))),
        false,
    )

    @Test
    fun eachMaskGetsItsPathAndOpacityAnimation() {
        val masks = listOf(mask(100), mask(40))
        val handler = ActionHandler(masks)

        val paths = handler.first as List<*>
        // Each opacity animation starts at its mask's single keyframe value, so the list reads 100
        // then 40.
        val opacities = (handler.second as List<*>).map { (it as BaseKeyframeAnimation<*, *>).value }
        assertEquals(2, paths.size)
        assertTrue(paths.all { it is ShapeKeyframeAnimation })
        assertEquals(listOf(100, 40), opacities)
        assertEquals(masks, handler.third)
    }
}
