/*
 * Runs dialog tasks one after another. A Builder collects distinct tasks, and build hands its own
 * list to the chain. Each runNext call starts the next task, and a task passes control on by
 * calling runNext itself. After the last task, the next runNext releases the chain and fires the
 * callback.
 */
package app.dialog

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 弹窗责任链，按顺序执行任务直到结束
 */
class DialogTaskChain private constructor(
    val activity: FragmentActivity?,
    private val fragment: Fragment?,
    private var tasks: MutableList<DialogTask>?
) {

    /**
     * Index of the next task to run; it only grows, so no task runs twice.
     */
    private var index = 0
    private var callback: SimpleCallback? = null


    open class Builder constructor(private val initialCapacity: Int) {
        /**
         * A negative initialCapacity throws.
         */
        val tasks: ArrayList<DialogTask> by lazy(
                mode = LazyThreadSafetyMode.NONE,
                initializer = { ArrayList<DialogTask>(initialCapacity) }
        )

        var fragment: Fragment? = null
        var activity: FragmentActivity? = null

        fun addTask(task: DialogTask): Builder {
            if (!tasks.contains(task)) {
                tasks.add(task)
            }
            return this
        }

        fun setFragment(fragment: Fragment): Builder {
            this.fragment = fragment
            return this
        }

        fun build(): DialogTaskChain {
            Log.i("updateDialogInfo", "666666666666666")
            return DialogTaskChain(activity, fragment, tasks)
        }
    }

    fun setCallback(callback: SimpleCallback) {
        this.callback = callback
    }

    /**
     * The cleared list is the builder's own list. Nulling it makes any later runNext call do
     * nothing.
     */
    fun release() {
        this.tasks?.clear()
        this.tasks = null
        this.callback?.onAction()
    }

    fun runNext() {
        Log.i("updateDialogInfo", "000000000")
        this.tasks?.let {
            Log.i("updateDialogInfo", "111111111------${it.size}------$index")
            val i = index
            if (i >= 0 && it.size > i) {
                val task = it[index]
                // Advanced before run so that a task calling runNext right away gets the following
                // task; with two tasks, index goes 0, 1, 2, and then release runs.
                index++
                task.run(this)
            } else if (i == it.size) {
                release()
            }
        }
    }

    companion object {

        fun newBuilder(initialCapacity: Int): Builder {
            return Builder(initialCapacity)
        }
    }
}
