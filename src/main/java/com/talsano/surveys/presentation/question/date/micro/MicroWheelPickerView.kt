/*
 * Works as a wheel picker: a vertical RecyclerView with a LinearSnapHelper, so that scrolling
 * settles on one item, and the string at that item is reported through onValueChanged once
 * scrolling stops. setupView must run first because it creates the adapter, and until then
 * setWheelData and setNewValue do nothing. currentSnapPosition is shared by the scroll listener
 * and setNewValue, so a value set from code is not reported back as a change.
 */
package com.talsano.surveys.presentation.question.date.micro

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

internal class MicroWheelPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr) {

    private var wheelAdapter: MicroWheelPickerAdapter? = null
    private val wheelRecyclerView: RecyclerView = inflate(context, R.layout.view_micro_wheel_picker, this).findViewById(R.id.view_micro_wheel_picker_recycler)
    private val wheelLayoutManager: LinearLayoutManager = LinearLayoutManager(context).also { wheelRecyclerView.layoutManager = it }
    private val wheelSnapHelper: LinearSnapHelper = LinearSnapHelper().apply {
        attachToRecyclerView(wheelRecyclerView)
    }

    /**
     * Index last reported or set from code. Because it starts at 0, a first settle on item 0 is
     * not reported.
     */
    private var currentSnapPosition: Int = 0

    var onValueChanged: ((String) -> Unit)? = null

    init {
        wheelRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the idle state is handled, so positions passed during a drag or fling are
                // never reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapPosition = wheelSnapHelper.getSnapPosition(recyclerView)
                    if (currentSnapPosition != snapPosition) {
                        // If there is no adapter or no data, nothing is reported and
                        // currentSnapPosition keeps its old value, so the same settle is checked
                        // again next time.
                        wheelAdapter?.data?.get(snapPosition)?.let {
                            onValueChanged?.invoke(it)
                            currentSnapPosition = snapPosition
                        }
                    }
                }
            }
        })
    }

    /**
     * Gives the adapter position of the view the snap helper would centre, or NO_POSITION when
     * there is no layout manager or no snap view.
     */
    private fun SnapHelper.getSnapPosition(recyclerView: RecyclerView) : Int{
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val view = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(view)
    }

    /**
     * Replaces any earlier adapter, so data set before this call is lost and must be set again.
     */
    fun setupView(colorScheme: MicroColorScheme) {
        wheelAdapter = MicroWheelPickerAdapter(colorScheme)
        wheelRecyclerView.adapter = wheelAdapter
    }

    fun setWheelData(data: List<String>) {
        wheelAdapter?.data = data
    }

    /**
     * The index is stored before scrolling, so a later idle state at that index matches
     * currentSnapPosition and does not fire onValueChanged.
     */
    fun setNewValue(newValue: String) {
        wheelAdapter?.data?.indexOf(newValue)?.let {
            currentSnapPosition = it
            wheelLayoutManager.scrollToPosition(it)
        }
    }
}
