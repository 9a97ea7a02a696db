/*
 * Fills the seven-day sign-in view from a SignModel: the header image, progress tip, next-day
 * hint, action button, today's and tomorrow's prize cards, and the seven-item grid. bind returns
 * early unless the view is present and the config has exactly seven prizes, so the indexes 0 to 6
 * used later always exist. levelId is treated as a 1-based day index and todaySign says whether
 * today is already signed; together they decide the countdown, the hint position and the day drawn
 * on the line. Patch buttons in the grid send clicks both to the view and to reportClick from the
 * base class.
 */
package app.welfare.tab.sign;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.welfare.child.web.BookWelfareView;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;

import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.util.image.ImageLoader;

public class SignRenderer extends BaseSignBinder {

    @Override
    public void bind(BookWelfareView view, SignModel model, boolean todaySign) {
        if (view == null) {
            return;
        }
        SignData signData = model.signData;
        // Exactly seven prizes are required; any other count leaves the view as it was.
        int dailyPrizeAmount = 7;
        if (signData == null || signData.getPrizes() == null || signData.getPrizes().size() != dailyPrizeAmount) {
            return;
        }

        // Update dialog header visuals
        if (!TextUtils.isEmpty(model.signData.getStyleBgImgUrl())) {
            // A missing or empty style URL keeps whatever header image the view already has.
            ImageLoader.load(view.headImage, model.signData.getStyleBgImgUrl(), R.drawable.welfare_dialog_sign_top);
        }

        // Days left until the seven-day grand prize
        final int dailyTarget = dailyPrizeAmount;
        int currentLevel = signData.getLevelId();
        // Counts the days still needed, including today when it is not yet signed. Level 3
        // unsigned gives 7 − 3 + 1 = 5 and signed gives 4; level 7 signed gives 0 and the
        // new-cycle text.
        int daysUntilExtra = dailyTarget - currentLevel + (todaySign ? 0 : 1);

        if (daysUntilExtra <= 0) {
            view.signTipText.setText("明日开启新一期签到奖励");
        } else if (hasPatchablePrize(signData)) {
            view.signTipText.setText("连续签到7天可领超级大奖");
        } else {
            final String targetText = "再连续签到 " + daysUntilExtra + " 天可领超级大奖";
            SpannableString spannable = new SpannableString(targetText);
            // Highlights the space and digits after the five-character prefix; for 5 days the span
            // runs from 5 to 7 with an exclusive end, covering the space and the digit.
            spannable.setSpan(
                    new ForegroundColorSpan(0xFFF12B1E),
                    5,
                    6 + ("" + daysUntilExtra).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            view.signTipText.setText(spannable);
        }

        // Position next-prize hint
        if (currentLevel > 0 && currentLevel < dailyTarget) {
            // For levels 1 to 6 the hint sits above the item at index currentLevel, the next day
            // in 0-based terms; level 2 places it over the third item.
            view.nextTipText.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.nextTipText.getLayoutParams();
            layoutParams.leftToLeft = view.signItemLayouts[currentLevel].getId();
            layoutParams.rightToRight = view.signItemLayouts[currentLevel].getId();
            layoutParams.bottomToTop = view.signItemLayouts[currentLevel].getId();
            view.nextTipText.setLayoutParams(layoutParams);
        } else {
            view.nextTipText.setVisibility(View.GONE);
        }

        // Bind prize buttons
        if (model.prize != null) {
            // The button and prize cards are filled only when the model has a prize; todaySign
            // picks between the after-sign and before-sign button texts.
            if (todaySign) {
                String todayFormatted = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.getUserKey());
                // A double-way prize whose sign note equals today's date switches to the server's
                // next-draw text. The note is written by doSign, or by a config fetch with
                // isTodayWatchTV set.
                if (model.prize.awardDoubleWay == 1 && todayFormatted.equals(userSign.signNote)) {
                    view.getButton.setText(model.signData.getNextDrawBntText());
                } else {
                    view.getButton.setText(model.nextButtonText);
                }
                // Every bind of a signed, double-way prize sends this show statistic.
                if (model.prize.awardDoubleWay == 1) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "" + model.rewardType);
                    params.put("source", "" + signData.source);
                    params.put("isCloseShade", "" + model.signData.getIsCloseShade());
                    params.put("isAuto", "" + (model.autoFlag + 1));
                    params.put("award", "" + model.prize.type);
                    params.put("amount", "" + model.prize.amount);
                    params.put("coins", "" + model.prize.coins);
                    params.put("id", "" + model.signData.getId());
                    StatTracker.getInstance().onEvent("30-11-7", "show",
                            StatTracker.getInstance().buildParams(0, "", params));
                }
            } else {
                view.getButton.setText(model.tipText);
            }

            // Title text
            if (todaySign) {
                view.titleText.setText("签到成功");
                view.todayTitleText.setText("今日已领");
            } else {
                view.titleText.setText("签到福利");
                view.todayTitleText.setText("今日可领");
            }

            // Today prize display
            view.todayCoinText.setText(model.prize.getCoins() + "金币");
            // The award line is amount, then unit, then kind: amount 3, unit 1, type 2 gives 3天免广告
            // (3 days ad-free), and type 1 appends VIP. Units other than 1 to 3 add no unit text.
            if (model.prize.getAmount() > 0) {
                view.todayAwardText.setVisibility(View.VISIBLE);
                StringBuilder awardText = new StringBuilder();
                awardText.append(model.prize.getAmount());
                if (model.prize.getUnit() == 1) {
                    awardText.append("天");
                } else if (model.prize.getUnit() == 2) {
                    awardText.append("分钟");
                } else if (model.prize.getUnit() == 3) {
                    awardText.append("小时");
                }
                // Type 2 gets the smaller text size and the ad icon; every other type uses the VIP
                // icon.
                if (model.prize.getType() == 2) {
                    awardText.append("免广告");
                    view.todayAwardText.setTextSize(10);
                    view.todayAwardTypeImage.setImageResource(R.mipmap.icon_award_ad);
                } else {
                    view.todayAwardText.setTextSize(12);
                    view.todayAwardTypeImage.setImageResource(R.mipmap.icon_award_vip);
                }
                if (model.prize.getType() == 1) {
                    awardText.append("VIP");
                }
                view.todayAwardText.setText(awardText);
            } else {
                view.todayAwardText.setVisibility(View.GONE);
                // With no amount, the award text is removed and the coin text is anchored to the
                // right of the type image.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.todayCoinText.getLayoutParams();
                lp.leftToRight = view.todayAwardTypeImage.getId();
                view.todayCoinText.setLayoutParams(lp);
            }

            // Tomorrow prize display
            if (signData.getLevelId() >= 1 &&
                    signData.getPrizes() != null &&
                    signData.getPrizes().size() >= signData.getLevelId() + 1) {
                // Tomorrow's prize is at index levelId, the next 1-based day, which exists for
                // levels 1 to 6.
                SignData.Prize nextPrize = signData.getPrizes().get(signData.getLevelId());
                view.tomorrowCoinText.setText(nextPrize.getCoins() + "金币");
                if (nextPrize.getAmount() > 0) {
                    view.tomorrowAwardText.setVisibility(View.VISIBLE);
                    StringBuilder awardText = new StringBuilder();
                    awardText.append(nextPrize.getAmount());
                    if (nextPrize.getUnit() == 1) {
                        awardText.append("天");
                    } else if (nextPrize.getUnit() == 2) {
                        awardText.append("分钟");
                    } else if (nextPrize.getUnit() == 3) {
                        awardText.append("小时");
                    }
                    if (nextPrize.getType() == 2) {
                        awardText.append("免广告");
                        view.tomorrowAwardText.setTextSize(10);
                        view.tomorrowAwardTypeImage.setImageResource(R.mipmap.icon_award_ad);
                    } else {
                        view.tomorrowAwardText.setTextSize(12);
                        view.tomorrowAwardTypeImage.setImageResource(R.mipmap.icon_award_vip);
                    }
                    if (nextPrize.getType() == 1) {
                        awardText.append("VIP");
                    }
                    view.tomorrowAwardText.setText(awardText);
                } else {
                    view.tomorrowAwardText.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.tomorrowCoinText.getLayoutParams();
                    lp.leftToRight = view.tomorrowAwardTypeImage.getId();
                    view.tomorrowCoinText.setLayoutParams(lp);
                }
            } else {
                // Level 0 or 7 shows the new-cycle label in place of tomorrow's prize.
                view.tomorrowAwardText.setVisibility(View.VISIBLE);
                view.tomorrowAwardText.setText("新一期");
                view.tomorrowCoinText.setText("签到奖励");
            }
        }

        // Sign item grid
        List<SignData.Prize> prizes = signData.getPrizes();
        // The line moves one day further once today is signed; level 3 signed draws day 4.
        int signOffset = todaySign ? 1 : 0;
        view.signLine.setDay(signData.getLevelId() + signOffset);

        for (int j = 0; j < 7; j++) {
            SignData.Prize day = prizes.get(j);
            ViewGroup itemLayout = (ViewGroup) view.signItemLayouts[j];

            // The check mark is visible only for claimed days; INVISIBLE keeps the space it takes
            // in the layout.
            view.signStatusImages[j].setVisibility(day.getStatus() == SignStatus.STATUS_CLAIMED ? View.VISIBLE : View.INVISIBLE);
            // Only the seventh item container is enabled, while the children of every item are
            // enabled unless that day is claimed.
            itemLayout.setEnabled(j == 6);

            for (int childIndex = 0; childIndex < itemLayout.getChildCount(); childIndex++) {
                View childView = itemLayout.getChildAt(childIndex);
                childView.setEnabled(day.getStatus() != SignStatus.STATUS_CLAIMED);

                if (childView instanceof TextView) {
                    // The child tagged patch appears only on patchable days and reports clicks
                    // with a 1-based day number, so the first item reports 1.
                    if ("patch".equals(childView.getTag())) {
                        childView.setVisibility(day.getStatus() == SignStatus.STATUS_PATCHABLE ? View.VISIBLE : View.GONE);
                        // Copied into a final local because the listener captures it while j keeps
                        // changing.
                        final int dayIndex = j + 1;
                        childView.setOnClickListener(new OnTimeClickListener() {
                            @Override
                            public void onTimeClick(View v) {
                                view.onPrizeClick(day, dayIndex);
                                reportClick(model, dayIndex);
                            }
                        });
                    } else {
                        // Days without a time amount show their coins; the others show amount and
                        // unit, so 30 minutes shows as 30分钟.
                        if (day.getAmount() < 1) {
                            ((TextView) childView).setText(day.getCoins() + "金币");
                        } else {
                            StringBuilder awardText = new StringBuilder();
                            awardText.append(day.getAmount());
                            if (day.getUnit() == 1) {
                                awardText.append("天");
                            } else if (day.getUnit() == 2) {
                                awardText.append("分钟");
                            } else if (day.getUnit() == 3) {
                                awardText.append("小时");
                            }
                            ((TextView) childView).setText(awardText.toString());
                        }
                    }
                } else if (childIndex == 1 && j < 6 && childView instanceof ImageView) {
                    // Only the second child of the first six items is treated as the type icon,
                    // and the seventh item's icon is never changed here. Patchable days hide this
                    // icon, and the patch text is shown instead.
                    if (day.getStatus() == SignStatus.STATUS_PATCHABLE) {
                        childView.setVisibility(View.GONE);
                    } else {
                        childView.setVisibility(View.VISIBLE);
                        // Type 1 uses the VIP selector, type 2 the ad selector, and any other type
                        // the coin selector.
                        if (day.getType() == 1) {
                            ((ImageView) childView)
                                    .setImageResource(R.drawable.selector_welfare_image_vip_selector);
                        } else if (day.getType() == 2) {
                            ((ImageView) childView)
                                    .setImageResource(R.drawable.selector_welfare_image_ad_selector);
                        } else {
                            ((ImageView) childView)
                                    .setImageResource(R.drawable.selector_welfare_image_coin_selector);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first prize with patchable status; a null list or null entries count as
     * none.
     */
    public boolean hasPatchablePrize(SignData signData) {
        if (signData == null || signData.getPrizes() == null) {
            return false;
        }
        for (SignData.Prize p : signData.getPrizes()) {
            if (p == null) {
                continue;
            }
            if (p.getStatus() == SignStatus.STATUS_PATCHABLE) {
                return true;
            }
        }
        return false;
    }
}
