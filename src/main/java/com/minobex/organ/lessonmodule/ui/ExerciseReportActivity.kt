/*
 * Shows a student's exercise report and lets them open per-item detail pages or move on to the
 * next question. ARouter fills the route extras, then initView lays out the full-screen title bar,
 * the grid list and the buttons, and ends with loadReport. loadReport puts the state view into
 * loading and asks the presenter for the report, which comes back through showExerciseReport or
 * hideLoading. showExerciseReport averages the item scores into the header and adds the items to
 * the adapter. The state view's empty and error taps call loadReport again.
 */
package com.minobex.organ.lessonmodule.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.minobex.aicenter.xframe.adapter.ItemAdapter
import com.minobex.aicenter.xframe.utils.image.ImageLoader2
import com.minobex.aicenter.xframe.utils.statusbar.StatusBarUtils
import com.minobex.organ.commonlib.H5Config
import com.minobex.organ.commonlib.base.BaseActivity
import com.minobex.organ.commonlib.common.UserManager
import com.minobex.organ.commonlib.manager.QuestionManager
import com.minobex.organ.commonlib.utils.MainActivityStatusBarUtil
import com.minobex.organ.commonlib.utils.MultiViewUtils
import com.minobex.organ.commonlib.utils.ScoreUtils
import com.minobex.organ.commonlib.widget.StarScoreView
import com.minobex.organ.commonlib.widget.circlebar.ExerciseResultView
import com.minobex.organ.lessonmodule.R
import com.minobex.organ.lessonmodule.adapter.ExerciseReportAdapter
import com.minobex.organ.lessonmodule.bean.ExerciseReportBean
import com.minobex.organ.lessonmodule.contract.ExerciseReportView
import com.minobex.organ.lessonmodule.presenter.ExerciseReportPresenter
import com.kennyc.view.MultiStateView
import kotlin.math.roundToInt

@Route(path = "/lesson/exercise_report")
class ExerciseReportActivity :
    BaseActivity<ExerciseReportPresenter>(),
    ExerciseReportView,
    MultiViewUtils.OnMultiClick {

    /**
     * These three are filled by ARouter's autowired injection under these keys; the defaults stand
     * when an extra is not passed.
     */
    @Autowired(name = "homeworkId")
    @JvmField
    var homeworkId: String = ""

    @Autowired(name = "questionId")
    @JvmField
    var questionId: String = ""

    /**
     * Only jumpNext receives this value; the hasNext check and the report request pass the literal
     * 11 instead.
     */
    @Autowired(name = "categoryId")
    @JvmField
    var categoryId: Int = 11

    /**
     * Assigned first thing in initView, before any MultiViewUtils call touches it.
     */
    private lateinit var mStateView: MultiStateView

    /**
     * Attached to both the back arrow and the finish button, but the finish button's listener is
     * replaced later in initView.
     */
    private var backClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.id_iv_back -> onBackPressed()
        }
    }

    /**
     * For example, a tap at position 2 opens the hybrid browser with "?homeworkId=<item
     * id>&stuId=<student id>&categoryId=11&index=2" appended to the exercise base URL.
     */
    private var itemClickListener = object : ItemAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            ARouter.getInstance()
                .build("/browser/hybrid")
                .withString(
                    "urlStr",
                    H5Config.H5Host.EXERCISE_SUB_BACK + "?homeworkId=" + mReportAdapter.dataLists[position].homewkId + "&stuId=" + UserManager.getInstance().getStuId() + "&categoryId=11&index=" + position
                )
                .navigation()
        }
    }
    /**
     * Lazy, so findViewById runs on first use in initView, after the layout is in place.
     */
    private val mReportAdapter: ExerciseReportAdapter by lazy {
        ExerciseReportAdapter(findViewById<RecyclerView>(R.id.id_rv))
    }

    /**
     * Five columns per row.
     */
    private val mGridLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(
            context,
            5
        )
    }

    init {
        val unusedCallback = { _: Any? -> }
    }

    override fun getPresenter(): ExerciseReportPresenter {
        return ExerciseReportPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exercise_report
    }

    override fun onPre() {
        MainActivityStatusBarUtil.fullScreen(this)
    }

    override fun initView() {
        mStateView = findViewById(R.id.id_msv)
        // keep the title bar below the status bar in full screen mode
        findViewById<RelativeLayout>(R.id.id_xab)?.let { xab ->
            val layoutParams = xab.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(xab.context)
            xab.layoutParams = layoutParams
        }

        findViewById<RecyclerView>(R.id.id_rv).apply {
            layoutManager = mGridLayoutManager
            adapter = mReportAdapter
        }
        // Registers this activity as the OnMultiClick target, so taps on the empty and error
        // layouts come back to onEmptyClick and onErrorClick.
        MultiViewUtils.initMultiView(context, mStateView, this)
        findViewById<ImageView>(R.id.id_iv_back).setOnClickListener(backClickListener)
        findViewById<TextView>(R.id.id_finish).setOnClickListener(backClickListener)
        mReportAdapter.setOnItemClickListener(itemClickListener)
        // setOnClickListener replaces the back listener set just above. When another question
        // follows questionId, the button advances; otherwise it only closes the screen.
        findViewById<TextView>(R.id.id_finish)?.let { finish ->
            if (QuestionManager.getInstance().hasNext(11, questionId)) {
                finish.text = "继续答题"
                finish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The next question is launched from this activity before it finishes.
                        QuestionManager.getInstance().jumpNext(
                            this@ExerciseReportActivity,
                            categoryId
                        )
                        this@ExerciseReportActivity.finish()
                    }
                })
            } else {
                finish.text = "完成"
                finish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@ExerciseReportActivity.finish()
                    }
                })
            }
        }
        loadReport()
    }

    /**
     * Loading is shown first. The presenter then answers through showExerciseReport or through
     * hideLoading, which shows the error state.
     */
    private fun loadReport() {
        MultiViewUtils.showLoading(mStateView)
        presenter.loadExerciseReport(homeworkId, 11)
    }

    override fun showExerciseReport(reportData: ExerciseReportBean) {
        // The header and list are filled only when the answer list is non-null and non-empty.
        reportData.answerDetailResponses?.takeIf { it.isNotEmpty() }?.let { data ->
            findViewById<View>(R.id.id_header)?.let {
                // The header score is the mean of the item scores: 80, 90 and 70 give 240 / 3 =
                // 80.
                var scoreSum = 0f
                for (bean in data) {
                    scoreSum += bean.score
                }

                // takeIf has already ruled out an empty list, so data.size is never zero here.
                val score = scoreSum / data.size

                it.findViewById<StarScoreView>(R.id.id_ssv).setScore(ScoreUtils.getStarsByScore(score))

                // A mean below 60, such as 59.5, hides the percentile texts and the result ring
                // and shows only the encouragement text.
                if (score < 60) {
                    it.findViewById<TextView>(R.id.id_tv_percent_left).text = "还要继续加油哦~"
                    it.findViewById<TextView>(R.id.id_tv_percent).visibility = View.GONE
                    it.findViewById<TextView>(R.id.id_tv_percent_right).visibility = View.GONE
                    it.findViewById<ExerciseResultView>(R.id.id_erv).visibility = View.GONE
                } else {
                    it.findViewById<TextView>(R.id.id_tv_percent_left).text = "超过"
                    it.findViewById<TextView>(R.id.id_tv_percent)?.apply {
                        visibility = View.VISIBLE
                        text = ScoreUtils.getBeyondPercentStr(score)
                    }
                    it.findViewById<TextView>(R.id.id_tv_percent_right).visibility = View.VISIBLE
                    it.findViewById<ExerciseResultView>(R.id.id_erv)?.apply {
                        visibility = View.VISIBLE
                        // The ring takes a whole number: 79.5 rounds to 80.
                        setProgress(score.roundToInt())
                        // Only the first two colon-separated fields are kept, so "00:12:34"
                        // becomes "00:12".
                        reportData.doingTime?.split(":")?.let {
                            setTime("${it[0]}:${it[1]}")
                        }
                    }
                }
                UserManager.getInstance().getUser()?.let { user ->
                    ImageLoader2.getInstance()
                        .loadWithCircle(
                            it.findViewById<ImageView>(R.id.id_iv_head),
                            user.studentHeadPortrait
                        )
                }
                // addAll adds these items to whatever the adapter already holds.
                mReportAdapter.addAll(data)
            }
        }
        // The content-or-empty choice is made from the adapter's list, so it also covers a null or
        // empty answer list and a missing header view.
        if (mReportAdapter.dataLists.isNotEmpty()) {
            MultiViewUtils.showContent(mStateView)
        } else {
            MultiViewUtils.showEmpty(mStateView)
        }
    }

    /**
     * Switches the state view to its error layout, whose retry tap reaches onErrorClick.
     */
    override fun hideLoading() {
        MultiViewUtils.showError(mStateView)
    }


    /**
     * Both retry paths run loadReport again, which shows the loading state before the new request.
     */
    override fun onEmptyClick() {
        loadReport()
    }

    override fun onErrorClick() {
        loadReport()
    }
}
