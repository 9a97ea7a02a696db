/*
 * Gson-mapped account payload whose wzAccount object holds a cash balance, a coin balance, ids and
 * timestamps. Cash is an int counted in hundredths of a yuan. The helpers turn cash and coins into
 * display strings.
 */
package com.evveza.adreader.ui.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AccountBean implements Serializable {

    @SerializedName("wzAccount")
    public Account account;

    public Account getAccount() {
        return account;
    }

    public static class Account implements Serializable {
        @SerializedName("appId")
        public String appId;

        @SerializedName("cash")
        public int cash;
        @SerializedName("coins")
        public int coins;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("id")
        public int id;
        @SerializedName("updateTime")
        public String updateTime;

        public String getAppId() {
            return appId;
        }

        public int getCash() {
            return cash;
        }

        public String getCashYuan() {
            // The float-to-BigDecimal step carries binary error, and rounding to 2 places removes
            // it. For example, cash 1050 gives 10.50 and then "10.5", and cash 100 gives "1".
            BigDecimal amount = new BigDecimal(cash * 1f / 100);
            return amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }

        public int getCoins() {
            return coins;
        }

        public String getCoinsStr() {
            // For example, 1234567 becomes "1,234,567"; the grouping symbol follows the default
            // locale.
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            return decimalFormat.format(getCoins());
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
