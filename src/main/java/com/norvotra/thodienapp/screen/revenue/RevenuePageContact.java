package com.norvotra.thodienapp.screen.revenue;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;
import com.norvotra.thodienapp.common.service.response.StatisticResponse;

/**
 * Links a revenue page's view and presenter. The presenter fetches revenue, benefit or issue
 * statistics and reports back through the loading, done, failure and updateRevenues calls.
 */
public interface RevenuePageContact {
    interface ViewOps extends FragmentViewOps {

        void onLoading();

        void onLoadDone();

        void onFailed(String msg);

        void updateRevenues(StatisticResponse statisticResponse);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void getStatisticRevenues();
        void getStatisticBenefit();
        void getStatisticIssue(int issueStatus);
    }
}
