/*
 * Steps a student through the categories of one homework after a live class. setHomeWork loads the
 * homework and queues its unfinished categories in list order. hasNext records a completed
 * question and reports whether any category is left. jumpNext asks for audio and storage
 * permissions and then routes to the homework with the next category. The next category is the
 * current one while it is still queued, otherwise the head of the queue, and -1 when the queue is
 * empty.
 */
package com.minobex.organ.commonlib.manager;

import android.Manifest;
import android.content.Context;

import com.minobex.aicenter.xframe.utils.permission.PermissionManager;
import com.minobex.organ.commonlib.bean.HomeWorkBean;
import com.minobex.organ.commonlib.bean.HomeworkClassifyBean;
import com.minobex.organ.commonlib.bean.QuestionBean;
import com.minobex.organ.commonlib.route.Router;
import com.minobex.organ.commonlib.utils.Judge;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 直播后作业的过度Manager
 */

public class QuestionManager {

    /**
     * Compared with each category's complete status; only FINISHED_STATUS keeps a category out of
     * the queue.
     */
    public static final int UN_START_STATUS = 0;
    public static final int UN_FINISH_STATUS = 1;
    public static final int FINISHED_STATUS = 2;

    private static volatile QuestionManager mInstance;

    private ConcurrentLinkedQueue<HomeworkClassifyBean> homeworkClassifyBeansQueue;

    private HomeWorkBean homeWorkBean;

    /**
     * Reset to -1 on every getNextCategoryId call and holds only that call's result; hasNext reads
     * a local of the same name.
     */
    private int nextCategoryId = -1;

    private QuestionManager() {
        homeworkClassifyBeansQueue = new ConcurrentLinkedQueue<>();
    }

    public static QuestionManager getInstance() {
        if (mInstance == null) {
            synchronized (QuestionManager.class) {
                if (mInstance == null) {
                    mInstance = new QuestionManager();
                }
            }
        }
        return mInstance;
    }

    public void setHomeWork(HomeWorkBean homeWorkBean) {
        this.homeWorkBean = homeWorkBean;
        // Cleared first so a new homework never inherits categories from the previous one; a null
        // homework leaves the queue empty.
        this.homeworkClassifyBeansQueue.clear();
        if (!Judge.isEmpty(this.homeWorkBean)) {
            for (HomeworkClassifyBean homeworkClassifyBean : this.homeWorkBean.getHomeworkClassifyLists()) {
                if (homeworkClassifyBean.getCompleteStatus() != FINISHED_STATUS)
                    homeworkClassifyBeansQueue.add(homeworkClassifyBean);
            }
        }

    }

    /**
     * 判断是否有下一个作业
     */
    public boolean hasNext(int curCategoryId, String questionsId) {

        // Completion is recorded first because it may remove the current category, which changes
        // what getNextCategoryId picks.
        setHomeWorkComplete(curCategoryId, questionsId);

        int nextCategoryId = getNextCategoryId(curCategoryId);

        return nextCategoryId != -1;
    }

    private int getNextCategoryId(int curCategoryId) {
        nextCategoryId = -1;

        if (homeworkClassifyBeansQueue.isEmpty())
            return nextCategoryId;

        //如果当前题型没有做完，则优先做
        HomeworkClassifyBean tempBean;
        Iterator<HomeworkClassifyBean> iterator = homeworkClassifyBeansQueue.iterator();
        while (iterator.hasNext()) {
            tempBean = iterator.next();
            // Stays on the current category while it still has unfinished questions.
            if (tempBean.getCategoryId() == curCategoryId) {
                nextCategoryId = curCategoryId;
                break;
            }
        }

        if (nextCategoryId != -1) {
            return nextCategoryId;
        }

        //否则取队列中的下一题型
        HomeworkClassifyBean homeworkClassifyBean = homeworkClassifyBeansQueue.peek();

        // The queue is non-empty here, so peek() is not null; e.g. queue [3, 5] with category 3
        // just removed leaves [5], so this returns 5.
        nextCategoryId = homeworkClassifyBean.getCategoryId();

        return nextCategoryId;
    }

    /**
     * Only the category equal to curCategoryId changes. If it has questions, a matching question
     * id adds one to its complete count, and the category leaves the queue once the count equals
     * its question number; e.g. 2 of 3 done plus one gives 3, and it is removed. A category with
     * no questions is removed on its first call.
     */
    private void setHomeWorkComplete(int curCategoryId, String questionsId) {
        Iterator<HomeworkClassifyBean> iterator = homeworkClassifyBeansQueue.iterator();

        while (iterator.hasNext()) {
            HomeworkClassifyBean b = iterator.next();
            if (b.getCategoryId() == curCategoryId) {

                if (!Judge.isEmpty(b.getQuestions())) {
                    for (QuestionBean bean : b.getQuestions()
                    ) {
                        if (bean.getQuestionId().equals(questionsId)) {
                            b.setCompleteNum(b.getCompleteNum() + 1);

                            if (b.getCompleteNum() == b.getQuestionNum()) {
                                // Removing during the loop works because ConcurrentLinkedQueue
                                // iterators are weakly consistent.
                                if (homeworkClassifyBeansQueue.contains(b))
                                    homeworkClassifyBeansQueue.remove(b);
                            }
                            break;
                        }
                    }
                } else {
                    //非做题页
                    if (homeworkClassifyBeansQueue.contains(b)) {
                        homeworkClassifyBeansQueue.remove(b);
                    }
                }

            }
        }
    }

    public void jumpNext(final Context context) {
        if (!Judge.isEmpty(homeWorkBean)) {

            // Routing waits until recording and storage permissions are granted; a denial opens
            // the settings dialog instead of routing.
            PermissionManager.getInstance().requestPermissions(context,
                    999,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionManager.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The next category is computed only when permission is granted, so it
                            // uses the queue as it stands at that moment.
                            Router.route(homeWorkBean.getHomeworkId(),
                                    getNextCategoryId(homeWorkBean.getCategoryId()));
                        }

                        @Override
                        public void onDenied() {
                            PermissionManager.getInstance().showSettingsDialog();
                        }
                    });

        }
    }

    /**
     * Works like jumpNext(context), but the starting category comes from
     * homeWorkBean.getCategoryId(categoryId).
     */
    public void jumpNext(final Context context, final int categoryId) {
        if (!Judge.isEmpty(homeWorkBean)) {

            PermissionManager.getInstance().requestPermissions(context,
                    999,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionManager.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Router.route(homeWorkBean.getHomeworkId(),
                                    getNextCategoryId(homeWorkBean.getCategoryId(categoryId)));
                        }

                        @Override
                        public void onDenied() {
                            PermissionManager.getInstance().showSettingsDialog();
                        }
                    });

        }
    }
}
