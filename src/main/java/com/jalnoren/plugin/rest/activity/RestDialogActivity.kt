/*
 * Shows a rest prompt. initView logs an exposure event, wires the close and settings controls, and
 * starts rotating tips through a RollView. initData starts a countdown and plays one rest
 * presentation chosen from RestStateManager's resources. Every exit goes through finish, which
 * sets RESULT_OK. onDestroy removes the pending countdown tick and releases the animation and
 * sound players.
 */
package com.jalnoren.plugin.rest.activity

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.rest.R
import com.jalnoren.plugin.rest.audio.RecommendStoryManager
import com.jalnoren.plugin.rest.audio.RestSoundPlayer
import com.jalnoren.plugin.rest.audio.RestStateManager
import com.jalnoren.plugin.rest.audio.SoundPlayer
import com.jalnoren.plugin.rest.audio.TipsProvider
import com.jalnoren.plugin.rest.bean.ParentCenterBean
import com.jalnoren.plugin.rest.bean.RestResourcesBean
import com.jalnoren.plugin.rest.bean.TipsBean
import com.jalnoren.plugin.rest.svga.RestSvgaPlayer
import com.jalnoren.plugin.rest.view.RollView
import com.jalnoren.plugins.pao.ParentCenterPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.NotchScreenUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.google.gson.Gson
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.util.Random

class RestDialogActivity : BaseAppActivity() {

    /**
     * Loaded from TipsProvider the first time setupTips finds it empty.
     */
    private var tips: List<TipsBean> = ArrayList()

    /**
     * Wraps back to 0 in bindTipView once it reaches tips.size.
     */
    private var tipsIndex: Int = 0// tips游标

    private var countdownSeconds = 10// 自动关闭倒计时

    /**
     * Self-reposting tick, kept so that onDestroy can remove it from tv_countdown.
     */
    private var countdownTask: Runnable? = null

    /**
     * Set only when showRestPage picks the talk animation; released in onDestroy.
     */
    private var svgaPlayer: RestSvgaPlayer? = null

    override fun registerOrientationEventListener(): Boolean {
        return true
    }

    override fun setScreenRotation() {
    }

    override fun initContentView(): View {
        return View.inflate(this, R.layout.dialog_rest, null)
    }

    override fun initView() {
        UmengAnalytics.get()
            .sendEvent("5A325C6B8419C49FC0C2B6A558835414", "关闭弹窗曝光")
        // The close icon and the close area log the same event and finish.
        findViewById<ImageView>(R.id.iv_rest_close).setOnClickListener { v ->
            UmengAnalytics.get().sendEvent("5A325C6B8419C49FC0C2B6A558835414", "直接关闭关闭弹出")
            finish()
        }
        findViewById<AutoRelativeLayout>(R.id.rel_rest_close).setOnClickListener { v ->
            UmengAnalytics.get().sendEvent("5A325C6B8419C49FC0C2B6A558835414", "直接关闭关闭弹出")
            finish()
        }
        findViewById<ImageView>(R.id.img_setup_rest).setOnClickListener { v ->
            UmengAnalytics.get()
                .sendEvent("5A325C6B8419C49FC0C2B6A558835414", "点击更多时间设置")
            // Opens the parent center with fromKind "2" and isChangeMenu set, passed as JSON, then
            // closes this prompt.
            val bean = ParentCenterBean()
            bean.fromKind = "2"
            bean.isChangeMenu = true
            ParentCenterPao.showParentCenterJson(Gson().toJson(bean))
            finish()
        }
        setupTips()
    }

    override fun initData() {
        startCountdown()
        showRestPage(RestStateManager.getRestResources(this))
    }

    /** 休息页: 背景, 说话的小伙伴, 或休息语音(按顺序轮换, 推荐故事接在语音后) */
    private fun showRestPage(res: RestResourcesBean) {
        res.restBgBitmap?.let { findViewById<View>(R.id.rest_page).background = BitmapDrawable(resources, it) }
        val talk = res.restTalkBean
        val story = res.storyAudioBean
        val sounds = res.restSoundIdList
        // Wraps the stored index into the list: mCurSound 7 with 3 sounds gives 1, a negative
        // value counts as 0, and an empty list gives 0.
        val position = if (sounds.isEmpty()) 0 else res.mCurSound.coerceAtLeast(0) % sounds.size
        // Only the first matching case runs: the talk animation comes first, then a sound file by
        // path, then a voice with a story, then a plain voice. The path case reads the first entry
        // of restSoundPathList, so that list must have one when playPathSound is set.
        when {
            res.isShowTalk && talk != null -> svgaPlayer = RestSvgaPlayer(findViewById(R.id.rest_little_friends), talk)
            res.playPathSound -> RestSoundPlayer.playFile(res.restSoundPathList[0])
            story != null && sounds.isNotEmpty() ->
                SoundPlayer.playStory(this, sounds[position], RecommendStoryManager.getAudioFilePath(story)) {
                    if (res.storyAppBean != null) SoundPlayer.playRecommendSound(this)
                }
            sounds.isNotEmpty() -> RestSoundPlayer.playResource(this, sounds[position])
        }
        // Stores position + 1 as a string in every case, including when no sound plays; position 2
        // stores "3".
        PCKeyChainUtils.setKeyData("REST_SOUND_POSITION", "${position + 1}")
    }

    override fun onDestroy() {
        // Removes the pending tick so that it cannot update views or call finish after
        // destruction.
        countdownTask?.let { findViewById<AutoTextView>(R.id.tv_countdown).removeCallbacks(it) }
        svgaPlayer?.releaseAll()
        RestSoundPlayer.release()
        SoundPlayer.release()
        super.onDestroy()
    }


    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        LayoutUtil.adapterView4RL(
            findViewById(R.id.iv_rest_close),
            0F,
            0F,
            0F,
            48F,
            NotchScreenUtil.getNotchUnitSize(App.get()),
            0F
        )
    }

    private fun setupTips() {
        if (tips.isEmpty()) {
            tips = TipsProvider.getTips()
        }
        // Start at a random tip; an empty list starts at 0.
        tipsIndex = if (tips.isEmpty()) 0 else Random().nextInt(tips.size)

        // The two rows take consecutive tips up front. With 5 tips and a random start of 4, they
        // show tip 4 and then tip 0 after the wrap.
        val lin_tips = findViewById<AutoLinearLayout>(R.id.lin_tips1)// tips条目
        bindTipView(lin_tips)

        val lin_tips2 = findViewById<AutoLinearLayout>(R.id.lin_tips2)// tips条目
        bindTipView(lin_tips2)

        // Each LinearLayout the RollView passes to this listener is rebound to the next tip.
        findViewById<RollView>(R.id.rool_view).setOnPreTextChangeListener { onView ->
            if (onView is LinearLayout) {
                bindTipView(onView)
            }
        }
        findViewById<RollView>(R.id.rool_view).visibility = View.VISIBLE
    }

    private fun bindTipView(lin_tips: LinearLayout) {
        BBLogUtil.e("setTipsData" + tipsIndex)
        // An empty list leaves the row as inflated. Otherwise the index wraps before it is read,
        // and the row's tag keeps the shown bean.
        if (tips.isNotEmpty()) {
            if (tipsIndex >= tips.size) {
                tipsIndex = 0
            }
            val item = tips[tipsIndex]
            tipsIndex++
            val img = lin_tips.getChildAt(0) as ImageView
            val tv_info = lin_tips.getChildAt(1) as TextView
            img.setImageResource(item.icon)
            tv_info.text = item.title
            lin_tips.tag = item
        }
    }

    /**
     * Counting from 10, the ticks show 9s down to 0s over ten seconds. The eleventh tick finds 0,
     * logs the auto-close event and finishes, about 11 seconds after the start.
     */
    private fun startCountdown() {
        countdownTask = Runnable {
            if (countdownSeconds <= 0) {
                UmengAnalytics.get()
                    .sendEvent("5A325C6B8419C49FC0C2B6A558835414", "自动关闭关闭弹窗")
                finish()
            } else {
                countdownSeconds--
                findViewById<AutoTextView>(R.id.tv_countdown).text =
                    "(" + countdownSeconds + "s)"
                findViewById<AutoTextView>(R.id.tv_countdown).postDelayed(countdownTask, 1 * 1000L)
            }
        }
        // First tick runs one second after start; each tick then posts itself again one second
        // later.
        findViewById<AutoTextView>(R.id.tv_countdown).postDelayed(countdownTask, 1 * 1000L)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun finish() {
        // Every close path, whether a button, the back key or the countdown, reports RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Replacing countdownTask only changes the reference; onDestroy removes whichever Runnable is
     * held at that time.
     */
    fun getCountdownTask(): Runnable? {
        return countdownTask
    }

    fun setCountdownTask(countdownTask: Runnable?) {
        this.countdownTask = countdownTask
    }

    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    /**
     * Changes when the running tick reaches zero: setting 3 makes the next ticks show 2s, 1s and
     * 0s, and the tick after that finishes.
     */
    fun setCountdownSeconds(countdownSeconds: Int) {
        this.countdownSeconds = countdownSeconds
    }

    fun clearState() {
    }
}
