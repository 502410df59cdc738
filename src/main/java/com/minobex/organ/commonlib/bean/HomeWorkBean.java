/*
 * Homework record containing per-category items (HomeworkClassifyBean) and deriving display and
 * progress values from them. Those values are a subtitle of per-category counts, a completion
 * percentage, a category id in which 2 and 3 fold to 1, and an overall completion status. getBean
 * makes a JSON deep copy narrowed to a single category. Two getters write to fields as a side
 * effect: getParentCategoryName and getSubCompleteStatus.
 */
package com.minobex.organ.commonlib.bean;

import com.alibaba.fastjson.JSON;

import com.minobex.organ.commonlib.utils.Judge;

import java.util.List;

public class HomeWorkBean {
    private int completeStatus;
    private boolean hasShare;
    private List<HomeworkClassifyBean> homeworkClassifyLists;
    private String homeworkId;
    private String homeworkName;
    private int id;
    private String parentCategoryName;
    private float score;

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getParentCategoryName() {
        // Reading this getter rewrites the stored field when it equals the given label, so later
        // reads and serialization see the replacement.
        if (!Judge.isEmpty(this.parentCategoryName) && this.parentCategoryName.equals("单词练习")) {
            this.parentCategoryName = "背单词";
        }
        return this.parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<HomeworkClassifyBean> getHomeworkClassifyLists() {
        return this.homeworkClassifyLists;
    }

    public void setHomeworkClassifyLists(List<HomeworkClassifyBean> homeworkClassifyLists) {
        this.homeworkClassifyLists = homeworkClassifyLists;
    }

    public String getHomeworkId() {
        return this.homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return this.homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public int getCompleteStatus() {
        return this.completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public boolean isHasShare() {
        return this.hasShare;
    }

    public void setHasShare(boolean hasShare) {
        this.hasShare = hasShare;
    }

    // Copies this homework via JSON and narrows it to the single given category
    public HomeWorkBean getBean(HomeworkClassifyBean classifyBean) {
        // The JSON round trip yields an independent copy, so clearing its list leaves this
        // object's categories intact; the copied list must be non-null for clear to succeed.
        HomeWorkBean homeWorkBean = JSON.parseObject(JSON.toJSONString(this), HomeWorkBean.class);
        homeWorkBean.getHomeworkClassifyLists().clear();
        homeWorkBean.getHomeworkClassifyLists().add(classifyBean);
        // The copy takes the category's parent id as its own id, and its category name if the
        // parent name is empty.
        homeWorkBean.setId(classifyBean.getParentId());
        if (!Judge.isEmpty(classifyBean.getParentCategoryName())) {
            homeWorkBean.setParentCategoryName(classifyBean.getParentCategoryName());
        } else {
            homeWorkBean.setParentCategoryName(classifyBean.getCategoryName());
        }
        return homeWorkBean;
    }

    public String getSubTitle() {
        StringBuffer unit = new StringBuffer();
        // A null or empty list gives an empty subtitle.
        if (!Judge.isEmpty(this.homeworkClassifyLists)) {
            for (HomeworkClassifyBean classifyBean : this.homeworkClassifyLists) {
                unit.append(getUnitName(classifyBean));
            }
        }
        return unit.toString();
    }

    private String getUnitName(HomeworkClassifyBean classifyBean) {
        switch (classifyBean.getCategoryId()) {
            case 2:
                // With 10 questions, category 2 yields its label around "10"; only this case ends
                // in a space, which separates it from the next appended label.
                return "单词(" + classifyBean.getQuestionNum() + "道题) ";
            case 3:
                return "句子(" + classifyBean.getQuestionNum() + "道题)";
            case 4:
                return "共" + classifyBean.getQuestionNum() + "道题";
            case 5:
            case 6:
            case 7:
                return "共" + classifyBean.getQuestionNum() + "篇";
            case 9:
                return "共" + classifyBean.getQuestionNum() + "集";
            default:
                return "共" + classifyBean.getQuestionNum() + "题";
        }
    }

    public int getPercent() {
        int completeNum = 0;
        int questionNum = 0;
        if (!Judge.isEmpty(this.homeworkClassifyLists)) {
            for (HomeworkClassifyBean classifyBean : this.homeworkClassifyLists) {
                questionNum += classifyBean.getQuestionNum();
                completeNum += classifyBean.getCompleteNum();
            }
        }
        if (questionNum > 0) {
            // Integer division truncates, e.g. 7 done of 9 gives 700 / 9 = 77.
            return (completeNum * 100) / questionNum;
        }
        return 0;
    }

    // Categories 2 and 3 are reported as 1
    public int getCategoryId() {
        // Only the first item is consulted; a null or empty list also yields 1.
        return Judge.isEmpty(this.homeworkClassifyLists) ? 1 : (this.homeworkClassifyLists.get(0).getCategoryId() == 2 || this.homeworkClassifyLists.get(0).getCategoryId() == 3) ? 1 : this.homeworkClassifyLists.get(0).getCategoryId();
    }

    /**
     * Returns id if any item has that category, otherwise applies the same rule as
     * getCategoryId(). With items [3, 5]: id 5 gives 5, while id 7 falls back to the first item,
     * 3, and so gives 1.
     */
    public int getCategoryId(int id) {
        int out = -1;
        int i = 1;
        if (Judge.isEmpty(this.homeworkClassifyLists)) {
            return 1;
        }
        int j = 0;
        while (true) {
            if (j >= this.homeworkClassifyLists.size()) {
                break;
            } else if (this.homeworkClassifyLists.get(j).getCategoryId() == id) {
                out = id;
                break;
            } else {
                j++;
            }
        }
        if (out != -1) {
            return out;
        }
        if (this.homeworkClassifyLists.get(0).getCategoryId() != 2 && this.homeworkClassifyLists.get(0).getCategoryId() != 3) {
            i = this.homeworkClassifyLists.get(0).getCategoryId();
        }
        return i;
    }

    // 0 = none started, 1 = partly done, 2 = all done
    public int getSubCompleteStatus() {
        boolean hasComplete;
        boolean notComplete = hasComplete = false;
        boolean hasUnComplete = false;
        // The list is iterated without a null check, so it must be set before this is called.
        for (HomeworkClassifyBean item : getHomeworkClassifyLists()) {
            if (item.getCompleteStatus() == 0) {
                notComplete = true;
            } else if (item.getCompleteStatus() == 2) {
                hasComplete = true;
            } else if (item.getCompleteStatus() == 1) {
                hasUnComplete = true;
            }
        }
        // Traces: statuses [0, 2] give 1, [0, 0] give 0, [1] gives 1, and [2, 2] give 2. An empty
        // list also gives 2, and the result is stored in completeStatus.
        if (notComplete) {
            if (hasComplete || hasUnComplete) {
                this.completeStatus = 1;
            } else {
                this.completeStatus = 0;
            }
        } else if (hasUnComplete) {
            this.completeStatus = 1;
        } else {
            this.completeStatus = 2;
        }
        return this.completeStatus;
    }
}
