/*
 * Label-editing screen. It fetches the full label catalog and the user's own labels together,
 * marks the catalog items the user already has as selected, and shows the catalog grouped by title
 * in a TitleLabelDiffer list. The title shows how many labels the user has out of 15.
 * LabelEditHandler is bound on the event bus before loading starts, and the load subscription is
 * disposed in onDestroy. The two public id sets keep insertion order and drop duplicates.
 */
package com.obvovik.lanling.feature.profile.activity

import android.os.Bundle

import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.user.data.UserInfoData

import app.base.sheet.ToolbarActivity
import app.main.core.databinding.ActivityUserProfileEditLabelBinding
import app.profile.event.LabelEditHandler
import app.profile.profession.LabelSubjectView
import app.profile.profession.TitleLabelDiffer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class UserLabelEditActivity : ToolbarActivity() {

    var labelAdapter: TitleLabelDiffer? = null

    /**
     * Count of the user's label ids. It is set inside the zip function and read in the subscriber
     * to build the title.
     */
    private var userLabelCount = 0

    private val requestTag: Any = Any()

    private var labelDisposable: Disposable? = null

    val loadTag: Any = Any()

    val cancelLabelIds: MutableSet<String> = LinkedHashSet()

    val chooseLabelIds: MutableSet<String> = LinkedHashSet()

    private val viewBinding: ActivityUserProfileEditLabelBinding by lazy {
        ActivityUserProfileEditLabelBinding.inflate(layoutInflater)
    }

    fun initData() {
        // zip pairs one emission from each request, so nothing is shown until both the catalog and
        // the user's labels have arrived.
        labelDisposable = Observable.zip(
            UserInfoData.getAllLabels(requestTag),
            UserInfoData.getUserLabels(requestTag),
            BiFunction<LabelsEvent, LabelsEvent, List<LabelsEvent.TitleLabel>> { labelsEvent, userLabelsEvent ->
                userLabelCount = 0
                // Flattens the ids from all of the user's groups into one list, and the total
                // includes repeats; for example, groups of 2 and 3 labels give userLabelCount 5.
                val list = ArrayList<String>()
                for (label in userLabelsEvent.labels) {
                    for (item in label.personalityLabels) {
                        list.add(item.id)
                    }
                }
                userLabelCount = list.size
                // Each catalog item whose id is in the user's list is flagged as selected. Items
                // that are not in the list keep whatever flag they arrived with.
                labelsEvent.labels.forEach { label ->
                    label.personalityLabels.forEach { item ->
                            if (list.contains(item.id)) {
                                item.isSelect = true
                            }
                        }
                    }
                // The zip result is the marked catalog groups; the user's own groups are discarded
                // after their ids are read.
                labelsEvent.labels
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t: List<LabelsEvent.TitleLabel>? ->
                title = "我的标签（${userLabelCount}/15）"
                // Runs on the main thread after the title shows the count, e.g. (5/15). The safe
                // call skips the update if the adapter is null.
                labelAdapter?.submitList(t)
            }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "我的标签"

        labelAdapter = TitleLabelDiffer()
        labelAdapter!!.registerViewHolder(0, null, LabelSubjectView::class.java, 9)
        viewBinding.labels.adapter = labelAdapter
        // With no item animator, list updates apply without change animations.
        viewBinding.labels.itemAnimator = null

        // Bound before initData, so the handler is already in place while the label requests run.
        AppEventBus.bindContainerAndHandler(this, LabelEditHandler(this))
        initData()
    }

    override fun onDestroy() {
        // Disposing stops a pending load from calling back into the destroyed activity, and the
        // field is cleared afterward.
        labelDisposable?.dispose()
        labelDisposable = null
        super.onDestroy()
    }
}
