package rewards

import com.google.android.gms.ads.rewarded.RewardItem

/** The reward granted when an ad network reports no reward of its own: one unit of no named type. */
class DefaultRewardItem @JvmOverloads constructor(private val rewardType: String = "", private val rewardAmount: Int = 1) : RewardItem {
    override fun getType(): String = rewardType

    override fun getAmount(): Int = rewardAmount
}
