/*
 * The chain advances only when a task calls runNext on the chain it receives.
 */
package app.dialog

/**
 * 弹窗任务
 */
interface DialogTask {

    fun run(chain: DialogTaskChain)
}
