/*
 * Renders a reading-time reward card at chapter end. applyThemeAndTasks or updateTaskView picks
 * tasks from the list by reward status and fills the title, an optional second line, the button
 * text and the icon; the theme only controls a dimming mask. Amounts for reward type 1 and for any
 * type other than 2 go through formatCash, while type 2 shows the raw amount; highlightNumber then
 * colors the amount. Clicking the button logs a stat event whose type depends on the current
 * button text, resets TaskManager, and opens the benefit page on the main dispatcher 100 ms later.
 * bookId and trace, set through the setters, are exposed through the BookAdInfo getters.
 */
package com.evveza.adreader.ui.read.readPage.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.BenefitActivity2;
import com.evveza.adreader.bean.read.ReadTimeTaskBean;
import com.evveza.common.YYLog;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;

import sdk.task.core.executor.AsyncExecutor;
import app.db.entity.StatTracker;
import chapterend.task.listener.BookAdInfo;
import app.reader.core.ui.read.page.task.TaskManager;

public class ReadTimeTaskView extends FrameLayout implements BookAdInfo {

    public TextView titleView;

    public TextView contentView;

    public TextView btnView;

    public ImageView iconView;

    public View maskView;

    public int bookId;

    public String trace;

    public int readTime;

    public int currentTheme;

    /**
     * Inflates nothing, so all child views stay null; the update methods need an instance built
     * through the attribute constructor.
     */
    public ReadTimeTaskView(Context context) {
        super(context);
    }

    public ReadTimeTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A null context stops before inflation, which leaves the child views and the click
        // listener unset.
        if (context == null) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.read_time_task, this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        btnView = findViewById(R.id.btn);
        iconView = findViewById(R.id.image);
        maskView = findViewById(R.id.mask_cover);
        btnView.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                // The button text "去领取" is logged as type 1, and every other text, such as "去赚钱",
                // is logged as type 2; updateTaskView sets that text.
                HashMap<String, String> button = new HashMap<>();
                if ("去领取".equals(btnView.getText())) {
                    button.put("type", "1");
                } else {
                    button.put("type", "2");
                }
                StatTracker.getInstance().trackEvent("12-79-1", "click", StatTracker.getInstance().buildParams(0, trace, button));
                TaskManager.getInstance().reset();
                // The page is opened 100 ms later on the main dispatcher, after the TaskManager
                // reset above.
                AsyncExecutor.executeDelayed(Dispatcher.MAIN, () -> {
                    openBenefit(view);
                }, 100L);
            }

            private void openBenefit(View view) {
                String benefitUrl = StatTracker.getInstance().buildBenefitUrl(trace, "12-79-1", "0");
                // The cast requires the button's context to be an Activity.
                BenefitActivity2.showForResult((Activity) view.getContext(), 23, benefitUrl, 7);
            }
        });
    }

    /**
     * Colors the last occurrence of number. For the text "已读10分钟可领10金币" with number "10", the
     * amount after 可领 is highlighted, not the minutes. If number is absent, the text is returned
     * with no span. The span includes its start and excludes its end.
     */
    public static SpannableString highlightNumber(String text, String number, int color) {
        SpannableString spannableString = new SpannableString(text);
        int index = text.lastIndexOf(number);
        if (index != -1) {
            int end = index + number.length();
            spannableString.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Returns a pair. Element 0 is the index of the first task with reward status 1. Element 1 is
     * the last index with status 2 seen before that point. Each is -1 when none is found. For
     * statuses [2, 2, 1, 2] the result is {2, 1}, because the scan stops at index 2 and never
     * reaches the status-2 task at index 3. Other statuses are skipped.
     */
    public static int[] findRewardIndexes(List<ReadTimeTaskBean.ReadTimeTaskListBean> list) {
        int rewardableIndex = -1;
        int unfinishedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            ReadTimeTaskBean.ReadTimeTaskListBean task = list.get(i);
            if (task.getRewardStatus() == 1) {
                rewardableIndex = i;
            } else if (task.getRewardStatus() == 2) {
                unfinishedIndex = i;
            }
            if (rewardableIndex != -1) break;
        }
        return new int[]{rewardableIndex, unfinishedIndex};
    }

    @Override
    public int getBookId() {
        return bookId;
    }

    @Override
    public String getTrace() {
        return trace;
    }

    public String formatCash(int amount) {
        return Util.Str.getCashNum(amount);
    }

    /**
     * textColor and nightMode are not stored here. The task list is applied first, so an empty
     * list still updates the mask. Theme 6 and theme 5 each show the mask with their own drawable,
     * and every other theme hides it.
     */
    public void applyThemeAndTasks(int theme, int textColor, boolean nightMode, List<ReadTimeTaskBean.ReadTimeTaskListBean> tasks, int readtime) {
        this.currentTheme = theme;
        readTime = readtime;
        updateTaskView(tasks, readtime);
        // Apply the theme
        if (theme == 6) {
            maskView.setBackgroundResource(R.drawable.shape_solid_000000_50_27dp);
            maskView.setVisibility(VISIBLE);
        } else if (theme == 5) {
            maskView.setBackgroundResource(R.drawable.shape_solid_000000_30_27dp);
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(GONE);
        }
    }

    public void updateTaskView(List<ReadTimeTaskBean.ReadTimeTaskListBean> tasks, int readTime) {
        // For an empty or null list the previous texts stay, and readTime is not updated either,
        // because the assignment comes after this return.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        this.readTime = readTime;
        int[] rewardIndexes = findRewardIndexes(tasks);

        int indexToShow;

        // unfinishedTaskIndex receives element 0, the first status-1 task, and rewardTaskIndex
        // receives element 1, the status-2 task; the branches below use them in that sense.
        int unfinishedTaskIndex = rewardIndexes[0];
        int rewardTaskIndex = rewardIndexes[1];

        YYLog.logD("chapterEndTask", "阅读时长任务  未完成最小下标 == " + unfinishedTaskIndex + "    可领取最大下标 == " + rewardTaskIndex + "    当前阅读时长 == " + readTime);


        // When there is no status-1 task but there is a status-2 task, only that task is shown, as
        // a reading target already reached. The second line is hidden and the button reads 去领取.
        // Type 1 and types other than 2 format the amount as cash, each with its own icon; type 2
        // shows the raw amount.
        if (unfinishedTaskIndex == -1 && rewardTaskIndex != -1) {
            indexToShow = rewardTaskIndex;
            int rewardNum;
            String text;
            if (tasks.get(indexToShow).getRewardType() == 1) {
                String rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                text = "已读" + (tasks.get(indexToShow).getDuration() / 60) + "分钟可领" + rewardNumStr + "元现金";
                iconView.setImageResource(R.drawable.read_time_task_cash_icon);
                SpannableString spanStr = highlightNumber(text, rewardNumStr, titleView.getResources().getColor(R.color.color_FFD900));

                contentView.setVisibility(GONE);
                titleView.setText(spanStr);
                btnView.setText("去领取");

            } else if (tasks.get(indexToShow).getRewardType() == 2) {
                rewardNum = tasks.get(indexToShow).getAmount();
                String rewardNumStr = "" + rewardNum;
                text = "已读" + (tasks.get(indexToShow).getDuration() / 60) + "分钟可领" + rewardNumStr + "金币";
                SpannableString spanStr = highlightNumber(text, rewardNumStr, titleView.getResources().getColor(R.color.color_FFD900));

                contentView.setVisibility(GONE);
                titleView.setText(spanStr);
                btnView.setText("去领取");
                iconView.setImageResource(R.drawable.read_time_task_icon);
            } else {
                String rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                text = "已读" + (tasks.get(indexToShow).getDuration() / 60) + "分钟可领" + rewardNumStr + "元提现额度";
                SpannableString spanStr = highlightNumber(text, rewardNumStr, titleView.getResources().getColor(R.color.color_FFD900));

                contentView.setVisibility(GONE);
                titleView.setText(spanStr);
                btnView.setText("去领取");
                iconView.setImageResource(R.drawable.read_time_task_withdraw_icon);
            }
        } else {
            String titleText;
            String rewardNumStr;
            // If both indexes are -1, neither text branch runs and the previous title and content
            // stay; only the icon is reset, from task 0.
            indexToShow = 0;

            if (unfinishedTaskIndex != -1) {
                // A status-1 task exists; the layout used depends on whether a status-2 task was
                // found before it.
                indexToShow = rewardTaskIndex;
                if (indexToShow == -1) {
                    indexToShow = unfinishedTaskIndex;
                    // 剩余阅读分钟 = (totalDuration - readtime) / 60，至少为 1
                    int duration = tasks.get(indexToShow).getDuration();
                    // Duration 600 with readTime 450 gives 150/60 = 2. Duration 620 with readTime
                    // 600 gives 0, which is raised to 1. A duration not above readTime stays at 1.
                    int taskSurplusTime = 1;
                    if (duration > readTime) {
                        taskSurplusTime = (duration - readTime) / 60;
                        if (taskSurplusTime < 1) {
                            taskSurplusTime = 1;
                        }
                    }
                    if (tasks.get(indexToShow).getRewardType() == 1) {
                        rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                        titleText = "再读" + taskSurplusTime + "分钟可领" + rewardNumStr + "元现金";
                    } else if (tasks.get(indexToShow).getRewardType() == 2) {
                        rewardNumStr = tasks.get(indexToShow).getAmount() + "";
                        titleText = "再读" + taskSurplusTime + "分钟可领" + rewardNumStr + "金币";
                    } else {
                        rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                        titleText = "再读" + taskSurplusTime + "分钟可领" + rewardNumStr + "元提现额度";
                    }
                    SpannableString spanStr = highlightNumber(titleText, rewardNumStr, titleView.getResources().getColor(R.color.color_FFD900));

                    contentView.setVisibility(GONE);
                    titleView.setText(spanStr);
                    // Only this case sets 去赚钱, which the click handler logs as type 2.
                    btnView.setText("去赚钱");
                } else {
                    int rewardNum;
                    if (tasks.get(indexToShow).getRewardType() == 1) {
                        rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                        titleText = "已读" + (tasks.get(indexToShow).getDuration() / 60) + "分钟可领" + rewardNumStr + "元现金";
                    } else if (tasks.get(indexToShow).getRewardType() == 2) {
                        rewardNum = tasks.get(indexToShow).getAmount();
                        rewardNumStr = "" + rewardNum;
                        titleText = "已读" + (tasks.get(indexToShow).getDuration() / 60) + "分钟可领" + rewardNumStr + "金币";
                    } else {
                        rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                        titleText = "已读" + (tasks.get(indexToShow).getDuration() / 60) + "分钟可领" + rewardNumStr + "元提现额度";
                    }
                    // The title describes the status-2 task as already reached. indexToShow then
                    // moves to the status-1 task, so that the content line describes that task's
                    // remaining minutes and the button reads 去领取.
                    SpannableString spanStr = highlightNumber(titleText, rewardNumStr, titleView.getResources().getColor(R.color.color_FFD900));
                    // 未完成任务的剩余阅读分钟
                    indexToShow = unfinishedTaskIndex;
                    int duration = tasks.get(indexToShow).getDuration();
                    int taskSurplusTime = 1;
                    if (duration > readTime) {
                        taskSurplusTime = (duration - readTime) / 60;
                        if (taskSurplusTime < 1) {
                            taskSurplusTime = 1;
                        }
                    }

                    String content;
                    int rewardNum1;
                    if (tasks.get(indexToShow).getRewardType() == 1) {
                        rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                        content = "再读" + taskSurplusTime + "分钟可领" + rewardNumStr + "元现金";
                    } else if (tasks.get(indexToShow).getRewardType() == 2) {
                        rewardNum1 = tasks.get(indexToShow).getAmount();
                        rewardNumStr = rewardNum1 + "";
                        content = "再读" + taskSurplusTime + "分钟可领" + rewardNumStr + "金币";
                    } else {
                        rewardNumStr = formatCash(tasks.get(indexToShow).getAmount());
                        content = "再读" + taskSurplusTime + "分钟可领" + rewardNumStr + "元提现额度";
                    }

                    contentView.setVisibility(VISIBLE);
                    titleView.setText(spanStr);
                    contentView.setText(content);
                    btnView.setText("去领取");
                    // indexToShow returns to the status-2 task, so the icon below follows the
                    // title's task rather than the content line's task.
                    indexToShow = rewardTaskIndex;
                }
            }

            // The icon comes from the reward type of indexToShow: type 1 gets the cash icon, type
            // 2 the plain task icon, and any other type the withdraw icon.
            if (tasks.get(indexToShow).getRewardType() == 1) {
                iconView.setImageResource(R.drawable.read_time_task_cash_icon);
            } else if (tasks.get(indexToShow).getRewardType() == 2) {
                iconView.setImageResource(R.drawable.read_time_task_icon);
            } else {
                iconView.setImageResource(R.drawable.read_time_task_withdraw_icon);
            }

        }
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }


    /**
     * Only stores and logs the value; the card text is not redrawn until updateTaskView or
     * applyThemeAndTasks runs again.
     */
    public void setReadTime(int readTime) {
        YYLog.logD("chapterEndTask", "阅读时长任务  设置阅读时长 == " + readTime);
        this.readTime = readTime;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
