/*
 * One section of the home list, where type decides which single list exists. The typed constructor
 * allocates only that section's list and sets its title. The other three lists, and all four under
 * the no-arg constructor, stay null, so callers must only use the getter and add method that match
 * the type. The banner, class and dub add methods replace the contents, while the task one can
 * append.
 */
package com.minobex.organ.mainmodule.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 首页综合实体
 */
public class HomeBean {
    private List<BannerBean>    bannerBeanList;
    private List<TaskBean>      taskBeanList;
    private List<ClassBean>     classBeanList;
    private List<DubBean>       dubBeanList;
    private int                 type;
    private String              name;

    public HomeBean() {
    }

    /**
     * Banner sections get no name; a type outside TYPE matches no case and leaves every list null
     * with type still stored.
     */
    public HomeBean(int type) {
        this.type = type;
        switch (type) {
            case TYPE.TYPE_BANNER:
                bannerBeanList = new ArrayList<>();
                break;
            case TYPE.TYPE_TASK:
                setName("学习任务");
                taskBeanList = new ArrayList<>();
                break;
            case TYPE.TYPE_CLASS:
                setName("我的班级");
                classBeanList = new ArrayList<>();
                break;
            case TYPE.TYPE_DUB:
                setName("优秀配音");
                dubBeanList = new ArrayList<>();
                break;
        }
    }

    /**
     * Section type values 1 to 4 used by the typed constructor.
     */
    public interface TYPE {
        int TYPE_BANNER = 1;
        int TYPE_TASK = 2;
        int TYPE_CLASS = 3;
        int TYPE_DUB = 4;
    }

    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    /**
     * Clears and refills the list created in the constructor, so a list already obtained from the
     * getter sees the new contents.
     */
    public void addBannerBeanList(List<BannerBean> bannerBeanList) {
        this.bannerBeanList.clear();
        this.bannerBeanList.addAll(bannerBeanList);
    }

    public List<TaskBean> getTaskBeanList() {
        return taskBeanList;
    }

    /**
     * With clear true the list is replaced; with false it grows, so three tasks plus two more with
     * clear false gives five.
     */
    public void addTaskBeanList(List<TaskBean> taskBeanList,boolean clear) {
        if (clear){
            this.taskBeanList.clear();
        }
        this.taskBeanList.addAll(taskBeanList);
    }

    public List<ClassBean> getClassBeanList() {
        return classBeanList;
    }

    public void addClassBeanList(List<ClassBean> classBeanList) {
        this.classBeanList.clear();
        this.classBeanList.addAll(classBeanList);
    }

    public List<DubBean> getDubBeanList() {
        return dubBeanList;
    }

    public void addDubBeanList(List<DubBean> dubBeanList) {
        this.dubBeanList.clear();
        this.dubBeanList.addAll(dubBeanList);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
