/*
 * Counts reported ad prices against two price entries from BasisTask, at index 1 and index 0, and
 * uploads an event once an entry's threshold is met. reportRecords opens a time window per entry
 * on its first call and counts requests inside it. reportPrice then counts each price inside that
 * window and under the entry's count limit. It counts either per ad type against a price floor, or
 * as a running sum against a total. All progress lives in SpStore keys, so it outlasts the
 * instance and the process, and a done flag per entry stops further counting. For entry 1, a call
 * made on the calendar day after its threshold was met uploads a second event.
 */
package app.ad.price.report;

import android.text.TextUtils;
import android.util.Log;

import com.lorretec.basis.BasisTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import app.util.AppUtils;
import lib.common.util.SpStore;

/**
 * Has no fields; every instance reads and writes the same SpStore keys, and Holder.INSTANCE gives
 * one shared instance.
 */
public class PriceReporter {



    // 上报
    public void reportPrice(int advertiseType, String price) {
        Log.i("上报", "type =" + advertiseType + "--price =" + price + "--渲染成功次数 = " + SpStore.getCount("dvIntervalCountSum"));
        //判断广告价格 进行上报
        if (BasisTask.getPriceEntry(1) != null) {
            // Entry 1 is handled first and has no return, so the entry 0 path below always runs
            // afterwards. A price is counted only while entry 1 is not done, while the time since
            // firstLoadRequestArou is within getBid() minutes (or no start is stored), and while
            // dvIntervalCountArouSum has not passed getAdvInterval().
            Log.i("上报", "Arou type =" + advertiseType + "--price =" + price + "--渲染成功次数 = " + SpStore.getCount("dvIntervalCountArouSum"));
            //已达标且达标日期为昨天时上报次留
            if (SpStore.getBoolean("isLoadEcpmArou", false)) {
                // The date the threshold was met is compared, as a yyyy-MM-dd string, with the
                // date 86400000 ms before now. So a call at any hour of the following day matches,
                // while a call on the same day or two days later does not.
                String time = formatDate(SpStore.getLong("ttarou_time"));
                if (TextUtils.equals(time, formatDate(System.currentTimeMillis() - 86400000L))) {
                    Log.i("上报", "Arou 次留");
                    BasisTask.uploadGjEvent("1005");
                }

            } else {
                //判断是否限定时间内 已经上报 限制上报次数 限制统计次数
                if ((SpStore.getLong("firstLoadRequestArou") <= 0 ||
                        ((System.currentTimeMillis() - SpStore.getLong("firstLoadRequestArou")) <= Long.parseLong(BasisTask.getPriceEntry(1).getBid()) * 60 * 1000))
                        && SpStore.getCount("dvIntervalCountArouSum") <= Integer.parseInt(BasisTask.getPriceEntry(1).getAdvInterval())) {
                    //进行数值加
                    SpStore.put("dvIntervalCountArouSum", SpStore.getCount("dvIntervalCountArouSum") + 1);
                    //判断是否设置总值上报
                    if (BasisTask.getPriceEntry(1).getSumPrice() == null || BasisTask.getPriceEntry(1).getSumPrice().isEmpty() || Long.parseLong(BasisTask.getPriceEntry(1).getSumPrice()) <= 0) {//上报
                        //判断广告类型
                        int typePrice = -1;
                        // Each per-type setting is read as two numbers joined by "-". For example,
                        // with "50-3" the 50 is this type's price floor and the 3 is the hit count
                        // mode 1 needs. Types 1 to 4 read the kp, qp, cp and sp settings. An empty
                        // setting, one with another shape, or another advertiseType leaves
                        // typePrice at -1, and a non-numeric part makes Integer.parseInt throw.
                        switch (advertiseType) {
                            case 1:
                                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getKppricenew()) && BasisTask.getPriceEntry(1).getKppricenew().split("-").length == 2) {
                                    typePrice = Integer.parseInt(BasisTask.getPriceEntry(1).getKppricenew().split("-")[0]);
                                }
                                break;
                            case 2:
                                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getQppricenew()) && BasisTask.getPriceEntry(1).getQppricenew().split("-").length == 2) {
                                    typePrice = Integer.parseInt(BasisTask.getPriceEntry(1).getQppricenew().split("-")[0]);
                                }
                                break;
                            case 3:
                                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getCppricenew()) && BasisTask.getPriceEntry(1).getCppricenew().split("-").length == 2) {
                                    typePrice = Integer.parseInt(BasisTask.getPriceEntry(1).getCppricenew().split("-")[0]);
                                }
                                break;
                            case 4:
                                if (!TextUtils.isEmpty(BasisTask.getPriceEntry(1).getSppricenew()) && BasisTask.getPriceEntry(1).getSppricenew().split("-").length == 2) {
                                    typePrice = Integer.parseInt(BasisTask.getPriceEntry(1).getSppricenew().split("-")[0]);
                                }
                                break;
                            default:
                                break;
                        }
                        //判断 模式设置 0-总量模式 1-分类型模式
                        if (BasisTask.getPriceEntry(1).getType().equals("0")) {
                            // Mode "0" keeps one counter per type but judges only their sum.
                            if (typePrice != -1) {
                                // This uses the same floor test as the entry 0 path, with this
                                // entry's own counter keys.
                                if (!AppUtils.greaterThan(AppUtils.multiply(String.valueOf(typePrice), "1", 1), price)) {
                                    switch (advertiseType) {
                                        case 1:
                                            SpStore.put("kppricenewArou", SpStore.getInt("kppricenewArou", 0) + 1);
                                            break;
                                        case 2:
                                            SpStore.put("qppricenewArou", SpStore.getInt("qppricenewArou", 0) + 1);
                                            break;
                                        case 3:
                                            SpStore.put("cppricenewArou", SpStore.getInt("cppricenewArou", 0) + 1);
                                            break;
                                        case 4:
                                            SpStore.put("sppricenewArou", SpStore.getInt("sppricenewArou", 0) + 1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // The sum is checked on every counted call, even when this price
                            // raised no counter. For example, with frequency 5, three type 1 hits
                            // and two type 3 hits set the done flag. The stored time then feeds
                            // the next-day check above.
                            if (SpStore.getInt("kppricenewArou", 0) + SpStore.getInt("cppricenewArou", 0) + SpStore.getInt("qppricenewArou", 0) + SpStore.getInt("sppricenewArou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getFrequency())) {
                                SpStore.put("isLoadEcpmArou", true);
                                SpStore.put("ttarou_time", System.currentTimeMillis());
                                Log.i("上报", "Arou 门槛0");
                                BasisTask.uploadGjEvent("1004");
                            }
                        } else if (BasisTask.getPriceEntry(1).getType().equals("1")) {
                            // Mode "1" uses separate counter keys ending in "1", so switching
                            // modes does not reuse the mode 0 counts.
                            if (typePrice != -1) {
                                if (!AppUtils.greaterThan(AppUtils.multiply(String.valueOf(typePrice), "1", 1), price)) {
                                    switch (advertiseType) {
                                        case 1:
                                            SpStore.put("kppricenew1Arou", SpStore.getInt("kppricenew1Arou", 0) + 1);
                                            break;
                                        case 2:
                                            SpStore.put("qppricenew1Arou", SpStore.getInt("qppricenew1Arou", 0) + 1);
                                            break;
                                        case 3:
                                            SpStore.put("cppricenew1Arou", SpStore.getInt("cppricenew1Arou", 0) + 1);
                                            break;
                                        case 4:
                                            SpStore.put("sppricenew1Arou", SpStore.getInt("sppricenew1Arou", 0) + 1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // Mode 1 first waits for the request count that reportRecords keeps to
                            // reach getFrequency(). It then needs every type to have reached the
                            // count after its dash. A type whose setting is empty or not in two
                            // parts counts as met. For example, with only kp set to "50-3", three
                            // kp hits are enough.
                            if (SpStore.getInt("firstLoadRequestSumArou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getFrequency())) {
                                boolean isKp, isCp, isQp, isSp;
                                isKp = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getKppricenew()) || BasisTask.getPriceEntry(1).getKppricenew().split("-").length != 2 || SpStore.getInt("kppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getKppricenew().split("-")[1]);
                                isCp = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getCppricenew()) || BasisTask.getPriceEntry(1).getCppricenew().split("-").length != 2 || SpStore.getInt("cppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getCppricenew().split("-")[1]);
                                isQp = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getQppricenew()) || BasisTask.getPriceEntry(1).getQppricenew().split("-").length != 2 || SpStore.getInt("qppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getQppricenew().split("-")[1]);
                                isSp = TextUtils.isEmpty(BasisTask.getPriceEntry(1).getSppricenew()) || BasisTask.getPriceEntry(1).getSppricenew().split("-").length != 2 || SpStore.getInt("sppricenew1Arou", 0) >= Integer.parseInt(BasisTask.getPriceEntry(1).getSppricenew().split("-")[1]);
                                if (isKp && isCp && isQp && isSp) {
                                    SpStore.put("isLoadEcpmArou", true);
                                    SpStore.put("ttarou_time", System.currentTimeMillis());
                                    Log.i("上报", "Arou 门槛1");
                                    BasisTask.uploadGjEvent("1004");
                                }
                            }
                        }
                    } else {
                        // A positive getSumPrice() switches to total mode. Here each counted price
                        // is added to the running total stored under sumPriceArou, with the first
                        // price stored as is.
                        String sumPriceArou = SpStore.getString("sumPriceArou");
                        Log.i("上报", "sumPriceArou =" + sumPriceArou);
                        String addPriceArou;
                        if (TextUtils.isEmpty(sumPriceArou)) {
                            addPriceArou = price;
                        } else {
                            addPriceArou = AppUtils.add(sumPriceArou, price, 1);
                        }
                        Log.i("上报", "addPriceArou =" + addPriceArou);
                        SpStore.put("sumPriceArou", addPriceArou);

                        //累计值达到总值门槛时进行上报
                        if (!AppUtils.greaterThan(AppUtils.multiply(BasisTask.getPriceEntry(1).getSumPrice(), "1", 1), addPriceArou)) {
                            // The total is compared with getSumPrice() after every addition. For
                            // example, with a sum of 100 and prices 40, 35 and 30, the stored
                            // total goes 40, 75, 105. The flag and time are set on the call whose
                            // total is no longer reported as smaller than the threshold.
                            Log.e("上报", "sumPriceArou:" + BasisTask.getPriceEntry(1).getSumPrice());
                            SpStore.put("isLoadEcpmArou", true);
                            SpStore.put("ttarou_time", System.currentTimeMillis());
                            BasisTask.uploadGjEvent("1004");
                        }
                    }
                }
            }
        }


        // Entry 0 is checked step by step with early returns, and the upload at the end is reached
        // only when every check passes.
        if (BasisTask.getPriceEntry(0) == null) {
            return;
        }
        //判断是否限定时间内 已经上报 限制上报次数 限制统计次数
        if (SpStore.getBoolean("isLoadEcpm", false)) {
            return;
        }
        // getBid() is taken as minutes; for example, "30" gives 1,800,000 ms measured from the
        // start stored by reportRecords. If no start is stored yet (the value is 0 or less), the
        // window check passes.
        if (SpStore.getLong("firstLoadRequest") > 0 &&
                ((System.currentTimeMillis() - SpStore.getLong("firstLoadRequest")) > Long.parseLong(BasisTask.getPriceEntry(0).getBid()) * 60 * 1000)) {
            return;
        }

        //判断是否超过统计次数
        if (SpStore.getCount("dvIntervalCountSum") > Integer.parseInt(BasisTask.getPriceEntry(0).getAdvInterval())) {
            return;
        }

        //进行数值加
        SpStore.put("dvIntervalCountSum", SpStore.getCount("dvIntervalCountSum") + 1);
        //判断是否设置总值上报
        if (BasisTask.getPriceEntry(0).getSumPrice() == null || BasisTask.getPriceEntry(0).getSumPrice().isEmpty() || Long.parseLong(BasisTask.getPriceEntry(0).getSumPrice()) <= 0) {//上报
            //判断广告类型
            int typePrice = -1;
            // This is the same floor parsing as for entry 1, but it reads entry 0's settings.
            switch (advertiseType) {
                case 1:
                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getKppricenew()) && BasisTask.getPriceEntry(0).getKppricenew().split("-").length == 2) {
                        typePrice = Integer.parseInt(BasisTask.getPriceEntry(0).getKppricenew().split("-")[0]);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getQppricenew()) && BasisTask.getPriceEntry(0).getQppricenew().split("-").length == 2) {
                        typePrice = Integer.parseInt(BasisTask.getPriceEntry(0).getQppricenew().split("-")[0]);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getCppricenew()) && BasisTask.getPriceEntry(0).getCppricenew().split("-").length == 2) {
                        typePrice = Integer.parseInt(BasisTask.getPriceEntry(0).getCppricenew().split("-")[0]);
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(BasisTask.getPriceEntry(0).getSppricenew()) && BasisTask.getPriceEntry(0).getSppricenew().split("-").length == 2) {
                        typePrice = Integer.parseInt(BasisTask.getPriceEntry(0).getSppricenew().split("-")[0]);
                    }
                    break;
                default:
                    break;
            }

            //判断 模式设置 0-总量模式 1-分类型模式
            if (BasisTask.getPriceEntry(0).getType().equals("0")) {
                // Mode "0" returns early until the summed type counters reach getFrequency(); it
                // then falls through to the upload at the end.
                if (typePrice != -1) {
                    // A type counter only goes up when AppUtils.greaterThan does not report the
                    // threshold as greater than the given price.
                    if (!AppUtils.greaterThan(AppUtils.multiply(String.valueOf(typePrice), "1", 1), price)) {
                        switch (advertiseType) {
                            case 1:
                                SpStore.put("kppricenew", SpStore.getInt("kppricenew", 0) + 1);
                                break;
                            case 2:
                                SpStore.put("qppricenew", SpStore.getInt("qppricenew", 0) + 1);
                                break;
                            case 3:
                                SpStore.put("cppricenew", SpStore.getInt("cppricenew", 0) + 1);
                                break;
                            case 4:
                                SpStore.put("sppricenew", SpStore.getInt("sppricenew", 0) + 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // If the sum is below frequency, the call ends with this price's counter already
                // stored, so hits carry over to later calls.
                if (SpStore.getInt("kppricenew", 0) + SpStore.getInt("cppricenew", 0) + SpStore.getInt("qppricenew", 0) + SpStore.getInt("sppricenew", 0) < Integer.parseInt(BasisTask.getPriceEntry(0).getFrequency())) {
                    return;
                }

            } else if (BasisTask.getPriceEntry(0).getType().equals("1")) {
                // Mode "1" counters use their own keys, so they never mix with the mode 0 counts.
                if (typePrice != -1) {
                    if (!AppUtils.greaterThan(AppUtils.multiply(String.valueOf(typePrice), "1", 1), price)) {
                        switch (advertiseType) {
                            case 1:
                                SpStore.put("kppricenew1", SpStore.getInt("kppricenew1", 0) + 1);
                                break;
                            case 2:
                                SpStore.put("qppricenew1", SpStore.getInt("qppricenew1", 0) + 1);
                                break;
                            case 3:
                                SpStore.put("cppricenew1", SpStore.getInt("cppricenew1", 0) + 1);
                                break;
                            case 4:
                                SpStore.put("sppricenew1", SpStore.getInt("sppricenew1", 0) + 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // The request count comes from reportRecords, not from reportPrice. Without calls
                // to reportRecords, this gate never opens.
                if (SpStore.getInt("firstLoadRequestSum", 0) < Integer.parseInt(BasisTask.getPriceEntry(0).getFrequency())) {
                    return;
                }
                // A type with no usable setting counts as met, so only the configured types can
                // hold back the report.
                boolean isKp, isCp, isQp, isSp;
                isKp = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getKppricenew()) || BasisTask.getPriceEntry(0).getKppricenew().split("-").length != 2 || SpStore.getInt("kppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getKppricenew().split("-")[1]);
                isCp = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getCppricenew()) || BasisTask.getPriceEntry(0).getCppricenew().split("-").length != 2 || SpStore.getInt("cppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getCppricenew().split("-")[1]);
                isQp = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getQppricenew()) || BasisTask.getPriceEntry(0).getQppricenew().split("-").length != 2 || SpStore.getInt("qppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getQppricenew().split("-")[1]);
                isSp = TextUtils.isEmpty(BasisTask.getPriceEntry(0).getSppricenew()) || BasisTask.getPriceEntry(0).getSppricenew().split("-").length != 2 || SpStore.getInt("sppricenew1", 0) >= Integer.parseInt(BasisTask.getPriceEntry(0).getSppricenew().split("-")[1]);
                if (!(isKp && isCp && isQp && isSp)) {
                    return;
                }
            } else {
                // Any mode other than "0" or "1" ends the call after the count increment, without
                // reporting.
                return;
            }
        } else {
            // In total mode the running total is kept under sumPrice, a key separate from entry
            // 1's sumPriceArou.
            String sumPrice = SpStore.getString("sumPrice");
            Log.i("上报", "sumPrice =" + sumPrice);
            String addPrice;
            // The first price is stored as is. Later ones are added to the stored total with
            // AppUtils.add.
            if (TextUtils.isEmpty(sumPrice)) {
                addPrice = price;
            } else {
                addPrice = AppUtils.add(sumPrice, price, 1);
            }
            Log.i("上报", "addPrice =" + addPrice);
            SpStore.put("sumPrice", addPrice);
            //累计值达到总值门槛时进行上报
            if (!AppUtils.greaterThan(AppUtils.multiply(BasisTask.getPriceEntry(0).getSumPrice(), "1", 1), addPrice)) {
                Log.e("上报", "sumPrice: " + BasisTask.getPriceEntry(0).getSumPrice());
                SpStore.put("isLoadEcpm", true);
                BasisTask.uploadGjEvent("1000");
            }
            // Total mode reports, if at all, inside this branch and returns, so it never reaches
            // the shared upload below.
            return;
        }

        // This is reached only when mode 0 or mode 1 has passed. Setting the flag first makes
        // later calls stop at the done check above.
        SpStore.put("isLoadEcpm", true);
        //进行上报
        BasisTask.uploadGjEvent("1000");


    }

    // 记录首次加载请求时间 并累计请求次数
    public void reportRecords() {
        // Must be called for the windows and the mode 1 request counts to advance. Each entry is
        // handled on its own, with entry 1 first and without an early return.
        Log.i("report records", "reportRecords");
        // Entry 1 counts a request only while it is inside its window and not yet done.
        if (BasisTask.getPriceEntry(1) != null) {
            Log.i("report records", "reportRecordsArou");
            //判断是否限定时间内 且尚未达标
            if ((SpStore.getLong("firstLoadRequestArou") <= 0 ||
                    ((System.currentTimeMillis() - SpStore.getLong("firstLoadRequestArou")) <= Long.parseLong(BasisTask.getPriceEntry(1).getBid()) * 60 * 1000))
                    && !SpStore.getBoolean("isLoadEcpmArou", false)) {
                // The first call stores the start time and a count of 1, and later calls in the
                // window add one. For example, three calls give firstLoadRequestSumArou = 3.
                if (SpStore.getLong("firstLoadRequestArou") > 0) {
                    SpStore.put("firstLoadRequestSumArou", SpStore.getInt("firstLoadRequestSumArou", 0) + 1);
                } else {
                    SpStore.put("firstLoadRequestArou", System.currentTimeMillis());
                    SpStore.put("firstLoadRequestSumArou", 1);
                }
            }
        }


        if (BasisTask.getPriceEntry(0) == null) {
            return;
        }
        // Once entry 0's window has passed, the request count stays frozen, because the start time
        // is never cleared here.
        if (SpStore.getLong("firstLoadRequest") > 0 &&
                ((System.currentTimeMillis() - SpStore.getLong("firstLoadRequest")) > Long.parseLong(BasisTask.getPriceEntry(0).getBid()) * 60 * 1000)) {
            return;
        }
        if (SpStore.getBoolean("isLoadEcpm", false)) {
            return;
        } else {
            // This follows the same start-or-increment rule as for entry 1, but with entry 0's
            // keys.
            if (SpStore.getLong("firstLoadRequest") > 0) {
                SpStore.put("firstLoadRequestSum", SpStore.getInt("firstLoadRequestSum", 0) + 1);
            } else {
                SpStore.put("firstLoadRequest", System.currentTimeMillis());
                SpStore.put("firstLoadRequestSum", 1);
            }
        }


    }


    // 格式化日期
    public final String formatDate(long millis) {
        // The result uses the device's default time zone and locale, and a new formatter is built
        // on each call. As a result, two times count as the same day only if they share a local
        // calendar date.
        Date date = new Date(millis);
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Its instance is created once, when Holder is first used.
     */
    public static class Holder {
        /**
         * Every caller of Holder.INSTANCE gets this one object. Since the class keeps no fields,
         * sharing it adds no state beyond SpStore.
         */
        public static final PriceReporter INSTANCE = new PriceReporter();
    }
}
