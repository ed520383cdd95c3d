/*
 * Sends the app's backend requests through APIEngine's API service and turns each reply into
 * callbacks on an OnLoadDataListener. Most request methods pass the uid and token held in static
 * fields, run the call on the RxJava io scheduler, and receive the result on the Android main
 * thread. Status 0 goes to onSuccess, or to onIsEmpty where a method checks for empty data. Any
 * other status goes to checkExceptionStatus, which shows a localized toast and, for expired
 * logins, opens LoginActivity. getInstance reloads the shared context and credentials before
 * returning the one instance. Every subscription goes into one CompositeSubscription, so
 * unSubscribe cancels all pending calls together.
 */
package com.welbebex.malaysia.pro.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welbebex.malaysia.pro.App;
import com.welbebex.malaysia.pro.entity.BankInfo;
import com.welbebex.malaysia.pro.entity.BannerInfo;
import com.welbebex.malaysia.pro.entity.BillingInfo;
import com.welbebex.malaysia.pro.entity.BorrowInfo;
import com.welbebex.malaysia.pro.entity.BorrowOneInfo;
import com.welbebex.malaysia.pro.entity.ChargeInfo;
import com.welbebex.malaysia.pro.entity.CircleBalanceInfo;
import com.welbebex.malaysia.pro.entity.CircleNumber;
import com.welbebex.malaysia.pro.entity.CountryInfo;
import com.welbebex.malaysia.pro.entity.CouponsInfo;
import com.welbebex.malaysia.pro.entity.CurrentOrderInfo;
import com.welbebex.malaysia.pro.entity.FileUpdateInfo;
import com.welbebex.malaysia.pro.entity.GuideInfo;
import com.welbebex.malaysia.pro.entity.HomeListInfo;
import com.welbebex.malaysia.pro.entity.LanguageInfo;
import com.welbebex.malaysia.pro.entity.MerchantDetailInfo;
import com.welbebex.malaysia.pro.entity.MerchantListInfo;
import com.welbebex.malaysia.pro.entity.NewsInfo;
import com.welbebex.malaysia.pro.entity.NewsReadStatusInfo;
import com.welbebex.malaysia.pro.entity.OrderInfo;
import com.welbebex.malaysia.pro.entity.PointInfo;
import com.welbebex.malaysia.pro.entity.ProductInfo;
import com.welbebex.malaysia.pro.entity.ProfileInfo;
import com.welbebex.malaysia.pro.entity.PromotionInfo;
import com.welbebex.malaysia.pro.entity.QueryBorrowOneInfo;
import com.welbebex.malaysia.pro.entity.QueryOrderInfo;
import com.welbebex.malaysia.pro.entity.RecordMoneyInfo;
import com.welbebex.malaysia.pro.entity.SystemConfig;
import com.welbebex.malaysia.pro.entity.TokenInfo;
import com.welbebex.malaysia.pro.entity.UserChargeInfo;
import com.welbebex.malaysia.pro.entity.UserInfo;
import com.welbebex.malaysia.pro.entity.VerificationCodeInfo;
import com.welbebex.malaysia.pro.entity.WalletInfo;
import com.welbebex.malaysia.pro.http.request.AlipayRequest;
import com.welbebex.malaysia.pro.http.request.AutoLoginRequest;
import com.welbebex.malaysia.pro.http.request.BankRequest;
import com.welbebex.malaysia.pro.http.request.ChargeRequest;
import com.welbebex.malaysia.pro.http.request.CouponRequest;
import com.welbebex.malaysia.pro.http.request.DamageRequest;
import com.welbebex.malaysia.pro.http.request.ForgetPasswordRequest;
import com.welbebex.malaysia.pro.http.request.GetBanlanceResquest;
import com.welbebex.malaysia.pro.http.request.LocationRequest;
import com.welbebex.malaysia.pro.http.request.LoginRequest;
import com.welbebex.malaysia.pro.http.request.LostRequest;
import com.welbebex.malaysia.pro.http.request.ModProfileRequest;
import com.welbebex.malaysia.pro.http.request.PayRequest;
import com.welbebex.malaysia.pro.http.request.RecordMoneyRequest;
import com.welbebex.malaysia.pro.http.request.RefundRequest;
import com.welbebex.malaysia.pro.http.request.RegisterRequest;
import com.welbebex.malaysia.pro.http.request.VerificationCodeRequest;
import com.welbebex.malaysia.pro.http.response.BaseResponse;
import com.welbebex.malaysia.pro.http.response.FatherResponse;
import com.welbebex.malaysia.pro.listener.OnLoadDataListener;
import com.welbebex.malaysia.pro.login.view.impl.LoginActivity;
import com.welbebex.malaysia.pro.utils.ActivityManager;
import com.welbebex.malaysia.pro.utils.PreferenceManager;
import com.welbebex.malaysia.pro.utils.ToastUtils;
import com.welbebex.malaysia.pro.utils.ToolUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 统一管理数据,请求后台
 */

public class DataDependence {

    /**
     * Log tag. In this class only login's request logging uses it.
     */
    private static final String TAG = "DataDependence";
	/**
	 * Static and replaced on every getInstance call. Requests hand it to APIEngine, and the
	 * expired-login branch hands it to PreferenceManager, so both use the context from the most
	 * recent getInstance call.
	 */
	private static Context mContext;
	/**
	 * An instance field, but the class has a single instance, so it collects the subscriptions of
	 * every caller. addSubscribe adds to it and unSubscribe empties it.
	 */
	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
	/**
	 * The user info that getInstance last read from preferences. It is only read here to fill mUid
	 * and mToken.
	 */
	private static UserInfo mUserInfo;
	/**
	 * Token sent as the second credential argument by most service calls. It keeps its last value
	 * when preferences hold no user data.
	 */
	private static String mToken;
	/**
	 * Numeric uid kept as text. It is sent as the first credential argument by most service calls.
	 */
	private static String mUid;

	/**
	 * Holder idiom. JVM class initialization creates the field below once, when Single is first
	 * initialized, and that creation is serialized across threads.
	 */
	static class Single {
		/**
		 * The shared instance. getInstance returns this object and never builds another.
		 */
		static DataDependence mDataDependence = new DataDependence();
	}

	/**
	 * Each call overwrites the shared context and reloads uid and token from preferences, so the
	 * next request uses whatever was stored most recently. If no user info (or none with its data) is
	 * stored, the uid and token from an earlier call stay in place.
	 */
	public static DataDependence getInstance(Context context) {
	    //如果当前的uid和token不是最新的，实例化时必须要重新获取
        mContext = context;
        //初始化用户的基本信息
        mUserInfo = PreferenceManager.getInstance(mContext).getUserInfo();
        if (mUserInfo != null && mUserInfo.getData() != null) {
            // Concatenation turns the numeric uid into text for the String field. A uid of 42 is
            // stored as "42".
            mUid = "" + mUserInfo.getData().getUid(); //用户userId
            mToken = mUserInfo.getData().getToken(); //用户Token
        }
		// The same object comes back whatever context is passed. Each call only changes the static
		// fields above.
		return Single.mDataDependence;
	}

	/**
	 * Private, so no code outside this class can create a second instance.
	 */
	private DataDependence() {
	}

	/**
	 * Sends phone and relation after the stored uid and token. On status 0 the whole CircleNumber
	 * reply goes to onSuccess; on any other status the toast comes first and then onError(null).
	 */
	public void addCircleNumber(String phone, String relation, final OnLoadDataListener<CircleNumber> listener) {
	    // subscribeOn(Schedulers.io()) runs the network call off the main thread wherever it
	    // appears in the chain. observeOn(AndroidSchedulers.mainThread()) delivers onNext and
	    // onError on the main thread, so listeners may update views directly.
	    Subscription subscribe = APIEngine.getInstance(mContext).getApiService().addCircleNumber(mUid, mToken, phone, relation)
	        .observeOn(AndroidSchedulers.mainThread())
	        .subscribeOn(Schedulers.io())
	        .subscribe(new Observer<CircleNumber>() {
	            @Override
	            public void onCompleted() {

	            }

	            @Override
	            public void onError(Throwable e) {
	                // Transport and parsing failures arrive here rather than as a status. The
	                // listener gets the throwable's message, which Java allows to be null.
	                listener.onError(e.getMessage());
	            }

	            @Override
	            public void onNext(CircleNumber circleNumber) {
	                // Status 0 is the only success value tested anywhere in this class. Any other
	                // value is a refusal reported inside a successfully received reply.
	                if (circleNumber.getStatus() == 0) {
	                    listener.onSuccess(circleNumber);
	                } else {
	                    // The toast is shown before the listener is told, so listeners get null
	                    // and should not show text of their own for these failures.
	                    checkExceptionStatus(circleNumber.getStatus());
	                    listener.onError(null);
	                }
	            }
	        });
	    // Registering the subscription lets unSubscribe cancel this request if, for example, the
	    // screen closes before the reply arrives.
	    addSubscribe(subscribe);
	}

    /**
     * Removes a circle entry by its numeric id. Success and failure follow the same split as
     * addCircleNumber, but the payload is a plain BaseResponse.
     */
    public void deleteCircleNumber(int id, final OnLoadDataListener<BaseResponse> listener) {
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().deleteCircleNumber(mUid, mToken, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

	public void bindPhone(String phone,String pwd, String code,String pcode, final OnLoadDataListener<BaseResponse> listener) {
	    // phone, pwd, code and pcode are all Strings, so their order here must match the service
	    // method's parameters. Swapping two of them would still compile.
	    Subscription subscribe = APIEngine.getInstance(mContext).getApiService().bindPhone(mUid, mToken, phone, pwd,code,pcode)
	        .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<BaseResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(e.getMessage());
                }

                @Override
                public void onNext(BaseResponse baseResponse) {
                    if (baseResponse.getStatus() == 0) {
                        listener.onSuccess(baseResponse);
                    } else {
                        checkExceptionStatus(baseResponse.getStatus());
                        listener.onError(null);
                    }
                }
            });
	    addSubscribe(subscribe);
	}

	public void queryBank(final OnLoadDataListener<BankInfo> listener) {
        // Takes nothing beyond the stored credentials, so which user's bank data comes back
        // depends entirely on what getInstance last loaded.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().queryBank(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BankInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BankInfo baseResponse) {
                        if (baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void setDefaultPay(int account_id,int type, final OnLoadDataListener<BaseResponse> listener) {
        // account_id and type are forwarded unchanged with no local range check. A server refusal
        // shows up only as a toast from checkExceptionStatus followed by onError(null).
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().setDefaultPay(mUid, mToken, account_id, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void deleteBank(int account_id , final OnLoadDataListener<BaseResponse> listener) {
        // Deletes by account_id with the stored credentials. Any nonzero status leaves the
        // listener with onError(null) and no detail beyond the toast.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().deleteBank(mUid, mToken, account_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

	/**
	 * 用户登录
	 */
	public void login(LoginRequest loginRequest, final OnLoadDataListener<UserInfo> listener) {
	    // Overwrites whatever login type the caller set with 1 before serializing. The caller's
	    // request object stays changed after the call.
	    loginRequest.setLogin_type(1);
        // Writes the request, as its toString renders it, to the info log under TAG before
        // sending.
        Log.i(TAG, "login: " + loginRequest.toString());
	    // Sent without uid or token because none exist before sign-in. ToolUtils.parseData
	    // converts the request object into the argument the service call takes.
	    Subscription subscribe = APIEngine.getInstance(mContext).getApiService().login(ToolUtils.parseData(loginRequest, LoginRequest.class))
	            .observeOn(AndroidSchedulers.mainThread())
	            .subscribeOn(Schedulers.io())
	            .subscribe(new Observer<UserInfo>() {
            		@Override
            		public void onCompleted() {
            		    //可以不关心回调之后的操作
                    }

			        @Override
			        public void onError(Throwable e) {
                        listener.onError(e.getMessage());
			        }

			        @Override
			        public void onNext(UserInfo userIn) {
			            if (userIn.getStatus() == 0) {
			                // Nothing here stores the returned UserInfo. mUid and mToken change
			                // only on a later getInstance call that finds new data in preferences.
			                listener.onSuccess(userIn);
                        } else {
			                checkExceptionStatus(userIn.getStatus());
			                listener.onError(null);
                        }
			        }
		        });
	    addSubscribe(subscribe);
	}

	public void getVerificationCode(VerificationCodeRequest request, final OnLoadDataListener<VerificationCodeInfo> listener) {
		// No credentials are sent, so codes can be requested before login. Failures such as 210 or
		// 211 show their toast and then give onError(null).
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getVerificationCode(ToolUtils.parseData(request, VerificationCodeRequest.class))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<VerificationCodeInfo>() {
					@Override
					public void onCompleted() {
						//可以不关心回调之后的操作
					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(VerificationCodeInfo response) {
						if (response.getStatus() == 0) {
							listener.onSuccess(response);
						} else {
							checkExceptionStatus(response.getStatus());
							listener.onError(null);
						}
					}
				});

		addSubscribe(subscribe);
	}

	/**
	 * 上传头像
	 */
	public void modPortrait(String filePath, final OnLoadDataListener<FileUpdateInfo> listener) {
		// A null path becomes a null File, so a missing path and a missing file share the check
		// below.
		File file = filePath == null ? null : new File(filePath);
		// If this check fails, the method reports synchronously: a toast and onError(null) are
		// delivered before it returns, and no request or subscription is created.
		if (file == null || !file.exists()) {
			ToastUtils.showToast(App.resourcesManager.getStringByResName("text_head_empty"));
			listener.onError(null);
		} else {
			// The body is always labelled image/png, whatever the file actually contains.
			RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
			// The form field is named file and carries only the file's own name. A path ending in
			// /photos/head.png is sent with filename head.png.
			MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
			// modPortrait posts through uploadImage, while uploadImageFile below posts through the
			// service's uploadImageFile. The local checks and body are identical.
			Subscription subscribe = APIEngine.getInstance(mContext).getApiService().uploadImage(mUid, mToken, body)
			        .observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Observer<FileUpdateInfo>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							listener.onError(e.getMessage());
						}

						@Override
						public void onNext(FileUpdateInfo fileUpdateInfo) {
							if(fileUpdateInfo.getStatus() == 0) {
								listener.onSuccess(fileUpdateInfo);
							} else {
								checkExceptionStatus(fileUpdateInfo.getStatus());
								listener.onError(null);
							}
						}
					});
			// Only reached when the file exists, so the early-failure path leaves nothing in the
			// composite.
			addSubscribe(subscribe);
		}
	}

    /**
     * Same null and existence check, the same toast text, and the same png multipart body as
     * modPortrait, sent to a different service call.
     */
    public void uploadImageFile(String filePath, final OnLoadDataListener<FileUpdateInfo> listener) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            ToastUtils.showToast(App.resourcesManager.getStringByResName("text_head_empty"));
            listener.onError(null);
        } else {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Subscription subscribe = APIEngine.getInstance(mContext).getApiService().uploadImageFile(mUid, mToken, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<FileUpdateInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onError(e.getMessage());
                        }

                        @Override
                        public void onNext(FileUpdateInfo fileUpdateInfo) {
                            if(fileUpdateInfo.getStatus() == 0) {
                                listener.onSuccess(fileUpdateInfo);
                            } else {
                                checkExceptionStatus(fileUpdateInfo.getStatus());
                                listener.onError(null);
                            }
                        }
                    });
            addSubscribe(subscribe);
        }
    }


	/**
	 * 修改用户信息
	 */
	public void modProfile(ModProfileRequest request, final OnLoadDataListener<BaseResponse> listener) {
		// Combines the credentials with the serialized ModProfileRequest. Only the status is
		// checked, and no profile data comes back in the BaseResponse.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().modProfile(mUid, mToken, ToolUtils.parseData(request, ModProfileRequest.class))
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<BaseResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(BaseResponse baseResponse) {
						if(baseResponse.getStatus() == 0) {
							listener.onSuccess(baseResponse);
						} else {
							checkExceptionStatus(baseResponse.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

	/**
	 * 注册
	 */
	public void register(RegisterRequest request, final OnLoadDataListener<BaseResponse> listener) {
		// Sent without credentials. A refusal such as 109 shows the text_phone_registered toast
		// before onError(null).
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().register(ToolUtils.parseData(request, RegisterRequest.class))
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<BaseResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(BaseResponse baseResponse) {
						if(baseResponse.getStatus() == 0) {
							listener.onSuccess(baseResponse);
						} else {
							checkExceptionStatus(baseResponse.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

	public void forgetPassword(ForgetPasswordRequest request, final OnLoadDataListener<BaseResponse> listener) {
		// Also unauthenticated. Statuses 103 and 104 from the server appear as the text_code_error
		// and text_code_expiration toasts.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().forgetPassword(ToolUtils.parseData(request, ForgetPasswordRequest.class))
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<BaseResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(BaseResponse baseResponse) {
						if(baseResponse.getStatus() == 0) {
							listener.onSuccess(baseResponse);
						} else {
							checkExceptionStatus(baseResponse.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

	/**
	 * 获取用户信息
	 */
	public void getProfile(final OnLoadDataListener<ProfileInfo> listener) {
		// Returns the ProfileInfo for the user whose credentials getInstance last loaded. No
		// emptiness check is made on success.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getProfile(mUid, mToken)
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<ProfileInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(ProfileInfo baseResponse) {
						if(baseResponse.getStatus() == 0) {
							listener.onSuccess(baseResponse);
						} else {
							checkExceptionStatus(baseResponse.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

	/**
	 * 获取余额
	 */
	public void getWallet(final OnLoadDataListener<WalletInfo> listener) {
		// Wallet data passes straight to onSuccess on status 0. Unlike the list calls, an empty
		// payload is not told apart here.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getWallet(mUid, mToken)
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<WalletInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(WalletInfo responce) {
						if(responce.getStatus() == 0) {
							listener.onSuccess(responce);
						} else {
							checkExceptionStatus(responce.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

	/**
	 * 获取优惠券列表
	 */
	public void getMyCoupon(CouponRequest request,final OnLoadDataListener<CouponsInfo> listener) {
		// A successful reply is split two ways: a non-empty coupon list goes to onSuccess and an
		// empty one to onIsEmpty, so the listener never receives an empty success.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getMyCoupon(mUid, mToken,ToolUtils.parseData(request, CouponRequest.class))
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<CouponsInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(CouponsInfo couponsInfo) {
						if (couponsInfo.getStatus() == 0) {
							// For example, status 0 with three coupons calls onSuccess, status 0
							// with an empty list calls onIsEmpty, and status 201 shows the
							// text_coupons_expired toast and calls onError(null).
							if (!couponsInfo.getData().isEmpty()) {
								listener.onSuccess(couponsInfo);
							} else {
								listener.onIsEmpty();
							}
						} else {
							checkExceptionStatus(couponsInfo.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

    /**
     * 获取消息查阅状态
     */
    public void getReadStatus(final OnLoadDataListener<NewsReadStatusInfo> listener) {
        // Fetches read status with only the credentials. The NewsReadStatusInfo reply is forwarded
        // as is when status is 0.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getReadStatus(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsReadStatusInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(NewsReadStatusInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 消息阅读回执
     */
    public void readMsg(int type, final OnLoadDataListener<BaseResponse> listener) {
        // type is forwarded unchanged to readMsg. Which read receipt it selects is decided by the
        // server.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().readMsg(mUid, mToken, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

	/**
	 * 用户的使用记录
	 */
	public void getUseRecord(int page, int pageSize, final OnLoadDataListener<BorrowInfo> listener) {
		// Any empty page, including a later one, goes to onIsEmpty here. getMessageList and
		// getMessageXf instead give onIsEmpty only for an empty page 0.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getUseRecord(mUid, mToken, page)
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<BorrowInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(BorrowInfo response) {
						if (response.getStatus() == 0) {
							if (response.getData().isEmpty()) {
								listener.onIsEmpty();
							} else {
								listener.onSuccess(response);
							}
						} else {
							checkExceptionStatus(response.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

	/**
	 * 返回附近商家
	 */
	public void getHomeList(LocationRequest request, final OnLoadDataListener<HomeListInfo> listener) {
		// Sends the credentials together with the serialized LocationRequest. An empty list is
		// reported through onIsEmpty instead of onSuccess.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getHomeList(mUid, mToken, ToolUtils.parseData(request, LocationRequest.class))
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<HomeListInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(HomeListInfo info) {
						if (info.getStatus() == 0) {
							if (!info.getData().isEmpty()) {
								listener.onSuccess(info);
							} else {
								listener.onIsEmpty();
							}
						} else {
							checkExceptionStatus(info.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

    /**
     * 根据经纬度查询商家列表
     * @param request
     * @param listener
     */
	public void getMerchantList(LocationRequest request, final OnLoadDataListener<MerchantListInfo> listener) {
		// Uses the same LocationRequest type as getHomeList but sends no uid or token, so it can
		// run before login.
		Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getMerchantList(ToolUtils.parseData(request, LocationRequest.class))
		        .observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<MerchantListInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						listener.onError(e.getMessage());
					}

					@Override
					public void onNext(MerchantListInfo info) {
						if (info.getStatus() == 0) {
							if (!info.getData().isEmpty()) {
								listener.onSuccess(info);
							} else {
								listener.onIsEmpty();
							}
						} else {
							checkExceptionStatus(info.getStatus());
							listener.onError(null);
						}
					}
				});
		addSubscribe(subscribe);
	}

    /**
     * 商家详细信息
     * @param listener
     */
    public void getMerchantDetails(int id, final OnLoadDataListener<MerchantDetailInfo> listener) {
        // Looks the merchant up by id alone, without credentials. A null data object on status 0
        // is treated as empty and goes to onIsEmpty.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getMerchantDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<MerchantDetailInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(MerchantDetailInfo info) {
                        if (info.getStatus() == 0) {
                            if (info.getData() != null) {
                                listener.onSuccess(info);
                            } else {
                                listener.onIsEmpty();
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 根据商家Id获取Coupon
     */
    public void getMerchantCoupon(int merchantId, final OnLoadDataListener<CouponsInfo> listener) {
        // Unauthenticated lookup by merchantId. An empty coupon list on status 0 goes to
        // onIsEmpty, as in getMyCoupon.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getMerchantCoupon(merchantId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CouponsInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(CouponsInfo info) {
                        if (info.getStatus() == 0) {
                            if (!info.getData().isEmpty()) {
                                listener.onSuccess(info);
                            } else {
                                listener.onIsEmpty();
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 提交反馈信息
     */
    public void submitFeedback(String content, final OnLoadDataListener<BaseResponse> listener) {
        // The content string is forwarded as given. No length or emptiness check is made before
        // the request.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().submitFeedback(mUid, mToken, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                            if (info.getStatus() == 0) {
                                listener.onSuccess(info);
                            } else {
                                checkExceptionStatus(info.getStatus());
                                listener.onError(null);
                            }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 注销账号
     * @param listener
     */
    public void logout(final OnLoadDataListener<BaseResponse> listener) {
        // Only informs the server. mUid, mToken and the stored user info are left untouched by
        // this method.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().logout(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getStatus() == 0) {
                            listener.onSuccess(response);
                        } else {
                            checkExceptionStatus(response.getStatus());
                            listener.onError(null);
                        }
                    }
                });

        addSubscribe(subscribe);
    }


    /**
     * 获取新闻列表
     */
    public void getMessageList(int page, int pageSize, int type, final OnLoadDataListener<NewsInfo> listener) {
        // type is turned into text before sending. A type of 3 is sent as "3", while page and
        // pageSize go as integers.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getMessage(mUid, mToken, page, pageSize, "" + type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(NewsInfo info) {
                        if (info.getStatus() == 0) {
                            if (!info.getData().isEmpty()) {
                                listener.onSuccess(info);
                            } else {
                                // An empty result on page 0 means there is nothing at all and
                                // calls onIsEmpty. An empty later page, such as page 2, still
                                // calls onSuccess with the empty list, so the caller can treat it
                                // as the end of paging.
                                if (page == 0) {
                                    listener.onIsEmpty();
                                } else {
                                    listener.onSuccess(info);
                                }
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 获取活动列表
     * @param listener
     */
    public void getPromoList(final OnLoadDataListener<NewsInfo> listener) {
        // Takes only the credentials and returns the same NewsInfo type as the message lists.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getPromoList(mUid, mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewsInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(NewsInfo info) {
                        if (info.getStatus() == 0) {
                            // This is the one emptiness test here that also checks for null data,
                            // so a missing list and an empty list both go to onIsEmpty.
                            if (info.getData() != null && !info.getData().isEmpty()) {
                                listener.onSuccess(info);
                            } else {
                                listener.onIsEmpty();
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 获取活动详情
     * @param listener
     * @param id
     */
    public void getPromoDetail(final OnLoadDataListener<PromotionInfo> listener, String id) {
        // Parameter order is listener first, then id, the reverse of most methods here. The id
        // string is passed after the credentials.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getPromoDetail(mUid, mToken, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PromotionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(PromotionInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 调用推荐码
     * @param orderNo
     * @param listener
     */
    public void usePromoCode(String orderNo ,String promoCode, final OnLoadDataListener<BaseResponse> listener) {
        // Sends orderNo and promoCode after the credentials. On failure the server's own message
        // can reach the user, as described at the status check below.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().usePromoCode(mUid, mToken, orderNo, promoCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            // The one call that passes the response along, so a status with no
                            // case of its own shows the server's getResmsg() text. For example,
                            // 305 shows the server text, while 304 still shows
                            // text_poromo_invaild.
                            checkExceptionStatus(info.getStatus(), info);
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 获取消费消息列表
     */
    public void getMessageXf(int page, int pageSize, final OnLoadDataListener<NewsInfo> listener) {
        // Same paging rule as getMessageList: only an empty page 0 goes to onIsEmpty, and an empty
        // later page is delivered through onSuccess.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getMessageXf(mUid, mToken, page, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<NewsInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(e.getMessage());
                }

                @Override
                public void onNext(NewsInfo info) {
                    if (info.getStatus() == 0) {
                        if (!info.getData().isEmpty()) {
                            listener.onSuccess(info);
                        } else {
                            if (page == 0) {
                                listener.onIsEmpty();
                            } else {
                                listener.onSuccess(info);
                            }
                        }
                    } else {
                        checkExceptionStatus(info.getStatus());
                        listener.onError(null);
                    }
                }
            });
        addSubscribe(subscribe);
    }

    public void reportLost(String orderNo, OnLoadDataListener<BaseResponse> listener) {
        // The listener parameter is not declared final, but it is never reassigned, so Java 8 lets
        // the anonymous observer capture it.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().reportLost(mUid,mToken,orderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if(baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getSystemConfig(OnLoadDataListener<SystemConfig> listener) {
        // Sent with a fixed 0 argument and no credentials, so it can run before any user is known.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getSystemConfig(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SystemConfig>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // In this method every listener call is guarded, so a null listener is
                        // accepted and the call then only runs for its toasts.
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SystemConfig info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    }
                });
            addSubscribe(subscribe);
    }

    /**
     * 获取用户引导页面
     */
    public void getGuide(OnLoadDataListener<GuideInfo> listener) {
        // Unauthenticated. Like getSystemConfig, each listener callback is null-checked, so the
        // request can be made without a listener.
        Subscription subscription = APIEngine.getInstance(mContext).getApiService().getGuide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<GuideInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(GuideInfo guideInfo) {
                        if (guideInfo.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(guideInfo);
                            }
                        } else {
                            checkExceptionStatus(guideInfo.getStatus());
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    }
                });

        addSubscribe(subscription);
    }

    public void updatePassword(String opwd, String npwd, OnLoadDataListener<BaseResponse> listener) {
        // opwd and npwd are both Strings, so their order must match the service method. A swap
        // would not be caught at compile time.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().updatePassword(mUid,mToken, opwd, npwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void setPayWord(String pwd, OnLoadDataListener<BaseResponse> listener) {
        // Sets the payment password with a single pwd argument. Status 111 and other refusals
        // toast before the listener hears of them.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().setPayWord(mUid, mToken, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void uptPayWord(String opwd, String npwd, OnLoadDataListener<BaseResponse> listener) {
        // Takes the old then the new payment password, in the same order as updatePassword.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().uptPayWord(mUid, mToken, opwd, npwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void resetPayWord(String code, String npwd, OnLoadDataListener<BaseResponse> listener) {
        // Resets the payment password with a code in place of the old one; code comes before npwd
        // in the call.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().resetPayWord(mUid, mToken, code, npwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getCircleNumber(final OnLoadDataListener<CircleNumber> listener) {
        // Reads the circle with only the credentials. It returns the same CircleNumber type that
        // addCircleNumber delivers.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getCircleNumber(mUid,mToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<CircleNumber>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }

                @Override
                public void onNext(CircleNumber circleNumber) {
                    if (circleNumber.getStatus() == 0) {
                        if (listener != null) {
                            listener.onSuccess(circleNumber);
                        }
                    } else {
                        checkExceptionStatus(circleNumber.getStatus());
                        listener.onError(null);
                    }
                }
            });
        addSubscribe(subscribe);
    }

    public void getProfileByAccount(String phone, OnLoadDataListener<ProfileInfo> listener) {
        // Looks up another account's profile by phone, authorized with the current user's
        // credentials. Codes 224 and 301 map to user-not-found toasts.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getProfileByAccount(mUid,mToken, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ProfileInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ProfileInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void bindBank(BankRequest bankRequest, OnLoadDataListener<BaseResponse> listener) {
        // Serializes the BankRequest and sends it with the credentials. Status 302 shows the
        // text_card_exist toast.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().bindBank(mUid,mToken, ToolUtils.parseData(bankRequest, BankRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getCircleBalance(GetBanlanceResquest getBanlanceResquest, OnLoadDataListener<CircleBalanceInfo> listener) {
        // The request type GetBanlanceResquest is serialized with parseData like the other request
        // objects.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getCircleBalance(mUid,mToken, ToolUtils.parseData(getBanlanceResquest, GetBanlanceResquest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CircleBalanceInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CircleBalanceInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void setCircleBalance(int qid, int amount, OnLoadDataListener<BaseResponse> listener) {
        // qid and amount are plain ints, forwarded unchanged with no range check.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().setCircleBalance(mUid,mToken, qid, amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getCharge(OnLoadDataListener<ChargeInfo> listener) {
        // No credentials, so charge info can be fetched before login.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getCharge()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ChargeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ChargeInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void refundWallet(int userId, int amount, String password, OnLoadDataListener<OrderInfo> listener) {
        // userId is passed separately from the stored mUid, so the two can differ. The amount and
        // password follow it.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().refundWallet(mUid,mToken, userId, amount, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<OrderInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(OrderInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getCircleRecord(int qid, OnLoadDataListener<RecordMoneyInfo> listener) {
        // Fetches records for one qid and delivers a RecordMoneyInfo, the same type as
        // queryRecordMoney.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getCircleRecord(mUid,mToken, qid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RecordMoneyInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(RecordMoneyInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void queryRecordMoney(RecordMoneyRequest recordMoneyRequest, OnLoadDataListener<RecordMoneyInfo> listener) {
        // Same result type as getCircleRecord, but the filter comes from a serialized
        // RecordMoneyRequest instead of a single qid.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().queryRecordMoney(mUid,mToken,ToolUtils.parseData(recordMoneyRequest, RecordMoneyRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<RecordMoneyInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(RecordMoneyInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void queryOrderDetail(String orderno, OnLoadDataListener<BillingInfo> listener) {
        // Looks up one order by orderno and delivers a BillingInfo on status 0.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().queryOrderDetail(mUid,mToken,orderno)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BillingInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BillingInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void refund(RefundRequest refundRequest, OnLoadDataListener<BaseResponse> listener) {
        // Serializes the RefundRequest and sends it with the credentials. Only the status is
        // examined in the reply.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().refund(mUid,mToken,ToolUtils.parseData(refundRequest, RefundRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void lostDevice(LostRequest lostRequest, OnLoadDataListener<UserChargeInfo> listener) {
        // Reports through a serialized LostRequest and, unlike reportLost, gets a UserChargeInfo
        // back.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().lostDevice(mUid,mToken,ToolUtils.parseData(lostRequest, LostRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserChargeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(UserChargeInfo info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void reportDamage(DamageRequest damageRequest, OnLoadDataListener<BaseResponse> listener) {
        // Serializes a DamageRequest. The reply is a bare BaseResponse with only its status
        // checked.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().reportDamage(mUid,mToken,ToolUtils.parseData(damageRequest, DamageRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void recvCoupon(int source, String coupon_code, final OnLoadDataListener<BaseResponse> listener) {
        // source and coupon_code are forwarded as given. Status 203 shows the
        // text_unrepeatable_collection toast.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().recvCoupon(mUid, mToken, source, coupon_code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                            if (info.getStatus() == 0) {
                                if (listener != null) {
                                    listener.onSuccess(info);
                                }
                            } else {
                                checkExceptionStatus(info.getStatus());
                                listener.onError(null);
                            }
                    }
                });
        addSubscribe(subscribe);
    }

    public void useCoupon(int source, int couponId, final OnLoadDataListener<BaseResponse> listener) {
        // Applies a coupon by numeric id. Statuses 201, 202 and 204 each have their own toast.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().useCoupon(mUid, mToken, source, couponId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void autoLogin(AutoLoginRequest autoLoginRequest, OnLoadDataListener<UserInfo> listener) {
        // Unlike login, this does not set a login type before serializing, and it returns the same
        // UserInfo type.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().autoLogin(ToolUtils.parseData(autoLoginRequest, AutoLoginRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        //可以不关心回调之后的操作
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userIn) {
                        if (userIn.getStatus() == 0) {
                            listener.onSuccess(userIn);
                        } else {
                            checkExceptionStatus(userIn.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void queryRecordPoint(int page, int size, final OnLoadDataListener<PointInfo> listener) {
        // Uses size() == 0 instead of isEmpty() for the same emptiness split: an empty page goes
        // to onIsEmpty, otherwise onSuccess.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().queryRecordPoint(mUid,mToken, page, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PointInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(PointInfo info) {
                        if (info.getStatus() == 0) {
                            if (info.getData().size() == 0) {
                                listener.onIsEmpty();
                            } else {
                                listener.onSuccess(info);
                            }
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void errorDevice(String orderno, String sno, OnLoadDataListener<BaseResponse> listener) {
        // Sends orderno and sno after the credentials. Statuses 506 and 507 show device toasts.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().errorDevice(mUid, mToken, orderno, sno)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);

    }

    public void setPayAmount(int amount, OnLoadDataListener<BaseResponse> listener) {
        // amount is sent as an int exactly as given.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().setPayAmount(mUid, mToken, amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getStatus() == 0) {
                            listener.onSuccess(baseResponse);
                        } else {
                            checkExceptionStatus(baseResponse.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getCountry(OnLoadDataListener<CountryInfo> listener) {
        // Unauthenticated lookup. The CountryInfo goes straight to onSuccess on status 0.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getCountry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CountryInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(CountryInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void queryTime(OnLoadDataListener<CurrentOrderInfo> listener) {
        // Queries with only the credentials and returns a CurrentOrderInfo, passed through without
        // an emptiness check.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().queryTime(mUid,mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CurrentOrderInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(CurrentOrderInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void bindOpenId(String openType, String openId, OnLoadDataListener<BaseResponse> listener) {
        // openType and openId are both Strings, so their order must match the service signature.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().bindOpenId(mUid,mToken, openType,openId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getShopProduct(OnLoadDataListener<ProductInfo> listener) {
            // Product list is fetched with the credentials. An empty list still goes to onSuccess.
            Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getShopProduct(mUid, mToken)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ProductInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onError(e.getMessage());
                        }

                        @Override
                        public void onNext(ProductInfo info) {
                            if (info.getStatus() == 0) {
                                listener.onSuccess(info);
                            } else {
                                checkExceptionStatus(info.getStatus());
                                listener.onError(null);
                            }
                        }
                    });
            addSubscribe(subscribe);
    }

    public void charge(ChargeRequest chargeRequest, final OnLoadDataListener<UserChargeInfo> listener) {
        // Serializes ChargeRequest with parseData and returns a UserChargeInfo.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().charge(mUid,mToken, ToolUtils.parseData(chargeRequest, ChargeRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserChargeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserChargeInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void pay(PayRequest payRequest, final OnLoadDataListener<UserChargeInfo> listener) {
        // The request is serialized with ToolUtils.parseDataNoZero, the only call here that uses
        // it instead of parseData.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().pay(mUid,mToken, ToolUtils.parseDataNoZero(payRequest, PayRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserChargeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserChargeInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void borrowOne(String sno, OnLoadDataListener<BorrowOneInfo> listener) {
            // Requests a borrow for sno with the stored credentials.
            Subscription subscribe = APIEngine.getInstance(mContext).getApiService().borrowOne(mUid, mToken, sno)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<BorrowOneInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onError(e.getMessage());
                        }

                        @Override
                        public void onNext(BorrowOneInfo info) {
                            if (info.getStatus() == 0) {
                                listener.onSuccess(info);
                            } else {
                               // The only caller that keeps the returned text. For 502 to 507 and
                               // 511 the listener gets the same message the toast showed; for
                               // every other code it gets an empty string.
                               String msg = checkExceptionStatus(info.getStatus());
                               listener.onError(msg);
                            }
                        }
                    });
            addSubscribe(subscribe);
    }

    public void queryOrder(String orderno, OnLoadDataListener<QueryOrderInfo> listener) {
        // Looks up an order by orderno. The QueryOrderInfo goes unchanged to onSuccess on status
        // 0.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().queryOrder(mUid,mToken,orderno)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<QueryOrderInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(e.getMessage());
                }

                @Override
                public void onNext(QueryOrderInfo info) {
                    if (info.getStatus() == 0) {
                        listener.onSuccess(info);
                    } else {
                        checkExceptionStatus(info.getStatus());
                        listener.onError(null);
                    }
                }
            });
        addSubscribe(subscribe);
    }

    public void uptPwdNoCheck(String pwd ,OnLoadDataListener<BaseResponse> listener) {
        // Sends only the new pwd with the credentials. No old password is required, unlike
        // updatePassword.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().uptPwdNoCheck(mUid,mToken,pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getLanguages(OnLoadDataListener<LanguageInfo> listener) {
        // No credentials. The languages reply is forwarded without an emptiness check.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getLanguages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<LanguageInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(LanguageInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void getBanner(OnLoadDataListener<BannerInfo> listener) {
            // Sends a fixed 0 after the credentials, the same literal that getSystemConfig passes.
            Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getBanner(mUid,mToken,0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BannerInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BannerInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void clientToken(OnLoadDataListener<TokenInfo> listener) {
        // Takes no uid or token, so a client token can be requested at any time.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().clientToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TokenInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(TokenInfo info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void quryBorrowOne(String orderno, OnLoadDataListener<QueryBorrowOneInfo> listener) {
        // quryBorrowOne queries by orderno. Unlike borrowOne, failures give onError(null) instead
        // of the toast text.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().quryBorrowOne(mUid,mToken,orderno)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<QueryBorrowOneInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(e.getMessage());
                }

                @Override
                public void onNext(QueryBorrowOneInfo info) {
                    if (info.getStatus() == 0) {
                        listener.onSuccess(info);
                    } else {
                        checkExceptionStatus(info.getStatus());
                        listener.onError(null);
                    }
                }
            });
        addSubscribe(subscribe);
    }

    public void queryFatherInfo(OnLoadDataListener<FatherResponse> listener) {
        // Calls the service's getFatherInfo and delivers its FatherResponse on status 0.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().getFatherInfo(mUid,mToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<FatherResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(FatherResponse info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    public void callBackStripe(OnLoadDataListener<BaseResponse> listener, AlipayRequest request) {
        // Listener comes first in the parameter list. The AlipayRequest is serialized with
        // parseData and sent through callBackStripe.
        Subscription subscribe = APIEngine.getInstance(mContext).getApiService().callBackStripe(mUid, mToken, ToolUtils.parseData(request, AlipayRequest.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse info) {
                        if (info.getStatus() == 0) {
                            listener.onSuccess(info);
                        } else {
                            checkExceptionStatus(info.getStatus());
                            listener.onError(null);
                        }
                    }
                });
        addSubscribe(subscribe);
    }


    /**
     * 提出异常处理, 然后统一处理,服务器的返回参数必须统一
     */
    public String checkExceptionStatus(int status) {
        // Delegates with no response, so codes without their own case show nothing and return an
        // empty string.
        return checkExceptionStatus(status,null);
    }

    /**
     * Maps a nonzero server status to a localized toast via App.resourcesManager, looked up by
     * resource name. Most cases return an empty string after the switch. Only 502 to 507 and 511
     * return the toast text, for callers such as borrowOne that pass it on.
     */
    public String checkExceptionStatus(int status, BaseResponse response) {
        // Status 0 is never passed in by the request methods. If it were, it would reach the
        // default case and show nothing unless a response is given.
        switch (status) {

            case 100:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_parameter_error"));
                break;

            case 101://用户不存在
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_users_dont_exist"));
                break;

            case 102://密码错误
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_incorrect_password"));
                break;

            case 103://验证码错误
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_code_error"));
                break;

            case 104://验证码过期
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_code_expiration"));
                break;
            // 105 and 106 have no statements and fall through, so all three codes share the
            // expired-login handling below.
            case 105:
            case 106:
            case 107://登录失效
                String userId;
                String token;
                // Reads the stored user info again instead of using mUid and mToken, so it
                // unsubscribes the topic for whatever preferences hold now.
                UserInfo userInfo = PreferenceManager.getInstance(mContext).getUserInfo();
                if (userInfo != null && userInfo.getData() != null) {
                    userId = userInfo.getData().getUid() + "";
                    token = userInfo.getData().getToken() + "";
                    // The topic name joins a prefix, uid and token. A uid of 42 with token abc
                    // unsubscribes topic id_42_abc.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("id_" + userId + "_" + token);//取消订阅
                }
            // Shown even when no user info is stored, so the user always sees the expiry message
            // for these codes.
            ToastUtils.showToast(App.resourcesManager.getStringByResName("text_login_expried"));
            // Skips the redirect when LoginActivity is already on top, which avoids stacking a
            // second login screen when several requests fail together.
            if (!(ActivityManager.getTopActivitys() instanceof LoginActivity)) {
                    // CLEAR_TASK together with NEW_TASK empties the current task, so Back cannot
                    // return to the screens opened before the login expired.
                    Intent intent = new Intent(ActivityManager.getTopActivitys(), LoginActivity.class).setFlags(Intent
                            .FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityManager.getTopActivitys().startActivity(intent);
            }
            break;
            case 108://账号冻结
            ToastUtils.showToast(App.resourcesManager.getStringByResName("text_account_fro"));
            break;
            case 109://手机号已注册
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_phone_registered"));
            break;

            // 110 shows text_login_fa without the redirect, unlike 105 to 107.
            case 110:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_login_fa"));
            break;

            case 112:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_no_function"));
            break;

            // 114 and 113 below show the same text_pay_fail message.
            case 114:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_pay_fail"));
            break;

            case 115:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_card_invalid"));
            break;

            // Case order does not affect matching in a switch, so 111 here behaves the same as if
            // it came after 110.
            case 111:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_payword_incorrect"));
            break;

            case 113:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_pay_fail"));
            break;

            case 201:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_coupons_expired"));
            break;

            case 202:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_coupons_failed"));
            break;

            case 203:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_unrepeatable_collection"));
            break;

            case 204:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_hasused"));
            break;

            case 210://短信发送失败
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_send_failed"));
                break;
            case 211://手机号错误
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_num_error"));
                break;
            case 212://手机验证失败 请重试
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_try_again"));
                break;


            // Codes 223 to 229 cover circle membership refusals, each with its own toast.
            case 223://您已加入该圈子
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_is_member"));
                break;
            case 224://%s 的用户不存在
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_no_exists"));
                break;
            case 225://不可添加管理员
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_canot_add"));
                break;
            case 226://不在圈子里
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_dont_in"));
                break;
            case 227://不能添加自己
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_add_me"));
                break;
            case 228:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_has_set"));
                break;
            case 229:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_user_can_add"));
                break;

            // 301 uses text_user_dont_exist, a different resource from 101's
            // text_users_dont_exist.
            case 301:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_user_dont_exist"));
            break;

            case 302:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_card_exist"));
                break;

            case 304:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_poromo_invaild"));
                break;

            case 401:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_position_no_fit"));
            break;

            case 402:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_no_good"));
            break;
            case 501:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_deposit"));
                break;
            // From here to 507 each case returns right after its toast, so the shared empty-string
            // return after the switch is not reached.
            case 502:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_balance_lack"));
                return App.resourcesManager.getStringByResName("text_balance_lack");
            case 503:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_no_equipement"));
                return App.resourcesManager.getStringByResName("text_no_equipement");

            case 504:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_no_position"));
                return App.resourcesManager.getStringByResName("text_no_position");

            case 505:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_wrong_payment"));
                return App.resourcesManager.getStringByResName("text_wrong_payment");

            case 506:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_device_offline"));
                return App.resourcesManager.getStringByResName("text_device_offline");

            case 507:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_device_not"));
                return App.resourcesManager.getStringByResName("text_device_not");

            // 508 to 510 only toast and break, so callers get an empty string even though these
            // are order and device errors near the returning cases.
            case 508:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_has_order"));
            break;

			case 509:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_dev_error"));
			break;

			case 510:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_dev_use"));
			break;

			// 511 returns its text like 502 to 507 and is the last code that does.
			case 511:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_order_nopay"));
                return App.resourcesManager.getStringByResName("text_order_nopay");

            case 512:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_no_order"));
            break;

            case 513:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_family_circle"));
                break;

            case 514:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_family_circle_no_banlance"));
                break;

            case 601:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_wrong_request"));
            break;
            case 600:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_unknown_error"));
                break;

            case 602:
                ToastUtils.showToast(App.resourcesManager.getStringByResName("text_system_exception"));
            break;
            // An unmatched status toasts only when a response was supplied, and then shows the
            // server's getResmsg() text. Through the one-argument overload nothing is shown.
            default:
                if (response != null) {
                    ToastUtils.showToast(response.getResmsg());
                }
                break;
        }
        // Reached by every case that ends with break, including the expired-login case.
        return "";
    }

	/**
	 * Called by each request method after subscribing. It keeps the subscription so unSubscribe
	 * can cancel it later.
	 */
	public void addSubscribe(Subscription subscription) {
		if (mCompositeSubscription != null) {
			// Subscriptions stay in the composite until unSubscribe clears them. They are not
			// removed when their request finishes.
			mCompositeSubscription.add(subscription);
		} else {
			ToastUtils.showToast("你当前的处境很危险哦!");
		}
	}

	/**
	 * Cancels every pending request made through this shared instance, whichever screen started
	 * it. Their listeners then get no further callbacks.
	 */
	public void unSubscribe() {
		// clear() unsubscribes and removes the contents but leaves the composite usable, so
		// requests made after this call are still tracked.
		if (mCompositeSubscription != null)
			mCompositeSubscription.clear();
	}
}
