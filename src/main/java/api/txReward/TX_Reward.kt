/*
 * Creates a RewardVideoAD for the given ad position, with its events routed through
 * txRewardListener holding the caller's listener and this object, then starts loading it.
 */
package api.txReward

import android.content.Context
import com.qq.e.ads.rewardvideo.RewardVideoAD

class TX_Reward:Reward_API_TX() {
    var rewardVideoAD: RewardVideoAD? = null

    override fun LoadTXReward(
        context: Context,
        appid: String,
        adposid: String,
        listener: TXRewardListener?
    ) {
        rewardVideoAD = RewardVideoAD(context, adposid, txRewardListener(listener,this))
        rewardVideoAD!!.loadAD()

    }
}
