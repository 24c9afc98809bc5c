package app.core.core.core.config;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.R;
import com.lorretec.basis.fore.ent.BasisPricEntry;
import com.lorretec.basis.fore.response.ChannelSwitchInfo;
import com.lorretec.basis.fore.response.ConfigResponse;
import com.lorretec.basis.fore.response.SceneItem;
import com.lorretec.basis.fore.response.TagData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.common.util.DeviceInfo;
import lib.common.util.ResourceHelper;
import lib.common.util.SpStore;
import app.core.core.core.ParamStore.TotalSwitchStore;
import app.core.core.core.log.CoreLog;

public class ConfigStore {
    public static List<Integer> loadIdsA() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.esrd_ujtktho_qklwtvs));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.spvkkk_mztsjea_intkau : R.string.okhzn_kxgiw_qtrix));
        }
        return parseIds(string);
    }

    public static List<Integer> loadIdsB() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.vxjxkd_wznzpc));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.ssadqe_wwzvdi : R.string.lrfjidh_avrf));
        }
        return parseIds(string);
    }

    public static void saveChannelSwitch(ChannelSwitchInfo channelSwitch) {
        SpStore.put(ResourceHelper.getString(R.string.vund_pmejwdw_sylgwfj), channelSwitch.getProtocolStatus());
        SpStore.put(ResourceHelper.getString(R.string.tyznvdm_roxfu_miktij), channelSwitch.getChannelSwitchStatus());
        SpStore.put(ResourceHelper.getString(R.string.owfry_ryegavb_pfaizp), channelSwitch.getHasTagApp());
        SpStore.put(ResourceHelper.getString(R.string.ffaufb_rrorg), channelSwitch.getHasTagDesktop());
        SpStore.put(ResourceHelper.getString(R.string.lxnemir_zlphf_lsplnjf), channelSwitch.getNoTagApp());
        SpStore.put(ResourceHelper.getString(R.string.jemwuv_sfak_evkwxhw), channelSwitch.getNoTagDesktop());
        SpStore.put(ResourceHelper.getString(R.string.pehoiny_aqmuh), channelSwitch.getHasTagDeviceMag());
        SpStore.put(ResourceHelper.getString(R.string.ymfcfsq_gayv_knuibfx), channelSwitch.getNoTagDeviceMag());
        SpStore.put(ResourceHelper.getString(R.string.bwro_pzbti_qerkb), channelSwitch.getHasTagWallpaper());
        SpStore.put(ResourceHelper.getString(R.string.smvdo_ypid_tcot), channelSwitch.getNoTagWallpaper());
        SpStore.put(ResourceHelper.getString(R.string.agtxgm_gbkj_mzikj), channelSwitch.getOpenScreenSwitch());
    }


    // Picks the value for this device's brand from "BRAND,value|BRAND,value"; -1 if none matches.
    public static int parseChannelValue(String channel) {
        if (ResourceHelper.isEmpty(channel)) {
            return -1;
        }
        String mfg = DeviceInfo.getManufacturer().toUpperCase();
        if (Objects.equals("HONOR", mfg)) {
            mfg = "HUAWEI";
        } else if (Objects.equals("REALME", mfg) || Objects.equals("ONEPLUS", mfg)) {
            mfg = "OPPO";
        } else if (Objects.equals("REDMI", mfg)) {
            mfg = "XIAOMI";
        }
        if (!"HUAWEI".equals(mfg) && !"OPPO".equals(mfg) && !"XIAOMI".equals(mfg) && !"VIVO".equals(mfg)) {
            mfg = "OTHER";
        }
        for (String item : channel.split("\\|")) {
            String[] values = item.split(",");
            if (values.length > 1 && Objects.equals(values[0].toUpperCase(), mfg)) {
                return Integer.parseInt(values[1]);
            }
        }
        return -1;
    }

    public static List<Integer> loadIdsC() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.qqldngh_inexs_axpjnh));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.iydkocm_jjuea_gizfzog : R.string.bnayafv_decf_lhymh));
        }
        return parseIds(string);
    }

    public static ArrayList<Integer> loadIdsD() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.pnpi_bytjz_skpdm));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.cxzbfrb_ierb : R.string.dlvikv_jquo));
        }
        return parseIds(string);
    }

    public static void saveTotalData(TagData data) {
        if (data.getTotalSwitch() == Integer.parseInt(BasisTask.decryption(ResourceHelper.getString(R.string.inxyzak_qzvghrg_ywiouv)))) {
            if (SpStore.getLong(ResourceHelper.getString(R.string.auks_ggncz_rvnrbwd)) <= 0) {
                SpStore.put(ResourceHelper.getString(R.string.auks_ggncz_rvnrbwd), System.currentTimeMillis());
                CoreLog.log("Core::", "core_marker_first_time 存储时间");
            }
            if (ResourceHelper.isNotEmpty(data.getAid())) {
                SpStore.put(ResourceHelper.getString(R.string.sbdjq_eueht), data.getAid());
            }
            if (ResourceHelper.isNotEmpty(data.getAidReportChannel())) {
                SpStore.put(ResourceHelper.getString(R.string.qnrak_ppzcs), data.getAidReportChannel());
            }
            TotalSwitchStore.saveTotalSwitch(data.getTotalSwitch());
            CoreLog.log("Core::", "saveTagData Marker");
            BasisTask.exeTaskEventResultBoolen(null, 5);
        }
    }

    public static void handleConfig(String encryption) {

        ConfigResponse response;
        String data = BasisTask.decryption(encryption);
        CoreLog.log(data);
        response = new Gson().fromJson(data, ConfigResponse.class);

        ArrayList<SceneItem> scene = response == null ? null : response.getScene();
        if (scene != null && scene.size() > 0) {
            saveScenes(scene);
        } else {
            CoreLog.log("Core::", "scene未配置");
        }
        // An empty or "null" payload parses to no response: there is nothing more to store.
        if (response == null) {
            return;
        }


        if (response.getRegistPopIntervalTime() >= 0) {
            SpStore.put(ResourceHelper.getString(R.string.yxvgvi_ixwgtoq), response.getRegistPopIntervalTime());
        }
        if (response.getRegisterPopFirstTime() >= 0) {
            CoreLog.log("Core::", "registerPopFirstTime:" + response.getRegisterPopFirstTime());
            SpStore.put(ResourceHelper.getString(R.string.uuzi_scfwwx), response.getRegisterPopFirstTime() * 60);
        }
        if (response.getRegisterVipPopFirstTime() >= 0) {
            CoreLog.log("Core:", "registerPopFirstTime:" + response.getRegisterVipPopFirstTime());
            SpStore.put(ResourceHelper.getString(R.string.uiah_ebnl_jdnxj), response.getRegisterVipPopFirstTime() * 60L);
        }


        if (response.getAppLuck() != null && response.getAppLuck().size() > 0) {
            EntryCache.getInstance().saveEntries(response.getAppLuck());
        } else {
            CoreLog.log("Core::", "广告未配置");
        }

        if (response.getChannelSwitch() != null) {
            saveChannelSwitch(response.getChannelSwitch());

        }
        if (response.getAppConfig() != null) {
            try {
                if (ResourceHelper.hasText(response.getAppConfig().getKeyBehaviors())) {
                    BasisPricEntry entry = new Gson().fromJson(response.getAppConfig().getKeyBehaviors(), BasisPricEntry.class);

                    SpStore.putEntry(ResourceHelper.getString(R.string.fnmr_iswkwq), entry);
                }
            } catch (Exception e) {
                CoreLog.log("Core::", "关键行为未配置");
            }
            try {
                if (ResourceHelper.hasText(response.getAppConfig().getTtArpu())) {
                    BasisPricEntry entry = new Gson().fromJson(response.getAppConfig().getTtArpu(), BasisPricEntry.class);
                    SpStore.putEntry(ResourceHelper.getString(R.string.bstpnt_tuasag_omvv), entry);
                }
            } catch (Exception e) {
                CoreLog.log("Core::", "门槛行为未配置");
            }
            try {
                if (ResourceHelper.hasText(response.getAppConfig().getJhsbyqpz())) {
                    CoreLog.log("Core::", "setJhcount=" + response.getAppConfig().getJhsbyqpz());
                    SpStore.put(ResourceHelper.getString(R.string.mtcdj_hlagk_rxfm), Integer.parseInt(response.getAppConfig().getJhsbyqpz()));
                }
            } catch (Exception e) {
                CoreLog.log("Core::", "请求次数未配置");
            }


            try {
                if (response.getAppConfig().getPkgCheckList() != null && response.getAppConfig().getPkgCheckList().size() > 0) {
                    SpStore.put("pkgCheckList", new Gson().toJson(response.getAppConfig().getPkgCheckList()));
                }
            } catch (Exception e) {
                CoreLog.log("Core::", "");
            }

            try {
                if (response.getAppConfig().getSimState() != -1) {
                    CoreLog.log("Core::", "SimState=" + response.getAppConfig().getSimState());
                    SpStore.put(ResourceHelper.getString(R.string.blhlnkk_tnrico), response.getAppConfig().getSimState());
                }
            } catch (Exception e) {
                CoreLog.log("Core::", "SimState未配置");
            }


        }

        SpStore.put(ResourceHelper.getString(R.string.ezvwel_ibfq), response.getAppLuckSource());
        SpStore.put(ResourceHelper.getString(R.string.cuxm_idcux), response.getUseMediation());


    }

    // The last value of each scene goes through the Object overload of SpStore.put.
    public static void saveScenes(ArrayList<SceneItem> scenes) {
        try {
            for (SceneItem s : scenes) {
                if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getOnoff())) {
                        int brandValue = parseChannelValue(s.getOnoff());
                        if (brandValue != -1) {
                            SpStore.put(ResourceHelper.getString(R.string.rmsz_ivjt_gxbc), brandValue);
                        }
                    }
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        String[] values = s.getValueStr().split("_");
                        if (values.length == 3) {
                            SpStore.put(ResourceHelper.getString(R.string.aqvroy_bqby_tuvpodo), Integer.parseInt(values[0]));
                            SpStore.put(ResourceHelper.getString(R.string.fxuo_cvsxsq_bcuvq), values[1]);
                            SpStore.put(ResourceHelper.getString(R.string.pnpi_bytjz_skpdm), (Object) values[2]);
                        }
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getOnoff())) {
                        int brandValue = parseChannelValue(s.getOnoff());
                        if (brandValue != -1) {
                            SpStore.put(ResourceHelper.getString(R.string.wrcwn_oqrhfn_pkvmma), brandValue);
                        }
                    }
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        String[] values = s.getValueStr().split("_");
                        if (values.length == 3) {
                            SpStore.put(ResourceHelper.getString(R.string.upsyuak_pyswwee), Integer.parseInt(values[0]));
                            SpStore.put(ResourceHelper.getString(R.string.rzyaxhr_edmxhnc_tkyyy), Integer.parseInt(values[2]));
                            SpStore.put(ResourceHelper.getString(R.string.vxjxkd_wznzpc), (Object) values[1]);
                        }
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getOnoff())) {
                        int brandValue = parseChannelValue(s.getOnoff());
                        if (brandValue != -1) {
                            SpStore.put(ResourceHelper.getString(R.string.lqefebn_rjkq), brandValue);
                        }
                    }
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        String[] values = s.getValueStr().split("_");
                        if (values.length == 2) {
                            SpStore.put(ResourceHelper.getString(R.string.eiojryf_bunzeqb), Integer.parseInt(values[0]));
                            String[] flag = values[1].split("\\|");
                            if (flag.length == 2) {
                                SpStore.put(ResourceHelper.getString(R.string.esrd_ujtktho_qklwtvs), flag[0]);
                                SpStore.put(ResourceHelper.getString(R.string.eofrbf_khasf_folu), (Object) flag[1]);
                            }
                        }
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getOnoff())) {
                        int brandValue = parseChannelValue(s.getOnoff());
                        if (brandValue != -1) {
                            SpStore.put(ResourceHelper.getString(R.string.yixdc_taniaj_idxd), brandValue);
                        }
                    }
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        String[] values = s.getValueStr().split("_");
                        if (values.length == 2) {
                            SpStore.put(ResourceHelper.getString(R.string.lhdhddm_vctji_yuzut), Integer.parseInt(values[0]));
                            String[] flag = values[1].split("\\|");
                            if (flag.length == 2) {
                                SpStore.put(ResourceHelper.getString(R.string.qqldngh_inexs_axpjnh), flag[0]);
                                SpStore.put(ResourceHelper.getString(R.string.odby_fxovv_xrij), (Object) flag[1]);
                            }
                        }
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getOnoff())) {
                        int brandValue = parseChannelValue(s.getOnoff());
                        if (brandValue != -1) {
                            SpStore.put(ResourceHelper.getString(R.string.mafxda_neorp), brandValue);
                        }
                    }
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        String[] values = s.getValueStr().split("_");
                        if (values.length == 2) {
                            SpStore.put(ResourceHelper.getString(R.string.vqxukqy_tkagqjz), Integer.parseInt(values[0]));
                            String[] flag = values[1].split("\\|");
                            if (flag.length == 2) {
                                SpStore.put(ResourceHelper.getString(R.string.nskike_mtmfzd_teoypk), flag[0]);
                                SpStore.put(ResourceHelper.getString(R.string.mlor_criywzd), (Object) flag[1]);
                            }
                        }
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getOnoff())) {
                        int brandValue = parseChannelValue(s.getOnoff());
                        if (brandValue != -1) {
                            SpStore.put(ResourceHelper.getString(R.string.vfvt_iivo_xzihu), brandValue);
                        }
                    }
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        SpStore.put(ResourceHelper.getString(R.string.ugbm_dihvhvz), Integer.valueOf(s.getValueStr()));
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        SpStore.put(ResourceHelper.getString(R.string.qaybegt_zotle_nslnrd), Integer.valueOf(s.getValueStr()));
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        SpStore.put(ResourceHelper.getString(R.string.rrrjv_twdaixc_tdbw), Integer.valueOf(s.getValueStr()));
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        SpStore.put(ResourceHelper.getString(R.string.exrob_buxrpp), Integer.valueOf(s.getValueStr()));
                    }
                } else if (Objects.equals(BasisTask.decryption(""), s.getTab())) {
                    if (ResourceHelper.isNotEmpty(s.getValueStr())) {
                        SpStore.put(ResourceHelper.getString(R.string.njnqum_irfpg), Integer.valueOf(s.getValueStr()));
                    }
                }
            }

        } catch (Exception e) {
            CoreLog.log("Core::", "scene解析失败");
        }
    }

    public static List<Integer> loadIdsE() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.fxuo_cvsxsq_bcuvq));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.apyjmmk_jmgyk : R.string.wlfmrqq_ciyyhm));
        }
        return parseIds(string);
    }

    public static List<Integer> loadIdsF() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.mlor_criywzd));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.qtkobn_rapvm_gogagao : R.string.gehxjbe_odkud_qcmxj));
        }
        return parseIds(string);
    }

    public static List<Integer> loadIdsG() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.nskike_mtmfzd_teoypk));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.tcmw_ovsa : R.string.scbwotv_szwlzci));
        }
        return parseIds(string);
    }

    public static ArrayList<Integer> parseIds(String data) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (ResourceHelper.isNotEmpty(data)) {
            String[] values = data.split(",");
            for (String value : values) {
                ids.add(Integer.parseInt(value));
            }
        }
        return ids;
    }

    public static List<Integer> loadIdsH() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.odby_fxovv_xrij));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.guukja_iyplc_frjlvd : R.string.mctv_ghqrbvg));
        }
        return parseIds(string);
    }

    public static List<Integer> loadIdsI() {
        String string = SpStore.getString(ResourceHelper.getString(R.string.eofrbf_khasf_folu));
        if (ResourceHelper.isEmpty(string)) {
            string = BasisTask.decryption(ResourceHelper.getString(BasisTask.obBasisBuilder().getApp_type() == 0 || BasisTask.obBasisBuilder().getApp_type() == 2 ? R.string.fmyqe_krlswp_ajezz : R.string.vphem_zvwof));
        }
        return parseIds(string);
    }

    public static void saveAdInfo(TagData data) {
        SpStore.put(ResourceHelper.getString(R.string.wcfka_olhsb), data.getAid());
        SpStore.put(ResourceHelper.getString(R.string.lwzp_zsoobvb), data.getAdvId());
        SpStore.put(ResourceHelper.getString(R.string.aoqe_eczftyi), data.getCaId());
        SpStore.put(ResourceHelper.getString(R.string.gkwebp_yrshgr_lhqd), data.getcId());
        SpStore.put(ResourceHelper.getString(R.string.bnvg_qxepkqm), data.getAgency());
    }

}
